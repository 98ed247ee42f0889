/*
 * Frames text commands for a PMP4 bike link, writes them to an output stream and polls the
 * matching input stream for the reply, with sendCommandSync chaining the two steps so each
 * exchange yields one error code and one data string. Text replies build up until a marker
 * appears, while binary replies come back Base64-encoded. The object holds no fields, so every
 * call depends only on its arguments and the streams passed in. The remaining functions are
 * conversions used on the received data: finding a tag in raw bytes, Base64 round trips, and
 * parsing timestamps, lap times and coordinates from file names.
 */
package com.veltato.bike.connection.pmp4

import java.io.InputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import timber.log.Timber

object PMP4Utils {

    // Command sending
    fun sendCommand(
        command: String,
        outStream: OutputStream?,
        payload: ByteArray? = null
    ): PMP4Error {
        val commandBytes = command.toByteArray(Charsets.UTF_8)
        // A frame is the UTF-8 command, then the payload if present, then one zero byte as
        // terminator; command "AB" with payload [1, 2] goes out as 41 42 01 02 00.
        val commandWithSeparator =
            (if (payload != null) commandBytes + payload else commandBytes) + 0x00.toByte()
        return try {
            // With a null stream the safe calls write nothing and the function still returns
            // NO_ERROR.
            outStream?.write(commandWithSeparator)
            outStream?.flush()
            Timber.d("PMP4: `$command` command has been sent.")
            PMP4Error.NO_ERROR
        } catch (e: Exception) {
            Timber.e("PMP4: Error occurred when sending command $commandWithSeparator. ${e.message}")
            PMP4Error.COMMAND_ERROR
        }
    }

    /**
     * The opt-in is required by the experimental Byte.toHexString used to log raw bytes.
     */
    @OptIn(ExperimentalStdlibApi::class)
    fun receiveResponseSync(
        command: String,
        expectedMessage: String?,
        inStream: InputStream?,
        continuousReading: Boolean = false,
        bufferSize: Int = 1024,
        expectsBinaryResponse: Boolean = false,
        timeoutLimit: Int = 300
    ): Pair<PMP4Error, String> {
        var receivedData = StringBuilder()
        var error = PMP4Error.NO_ERROR
        var timeoutCounter = 0
        // REAL_OFF always waits 200 idle polls, ignoring timeoutLimit.
        val isRealOff = command == PMP4Command.REAL_OFF.command
        val timeout = if (isRealOff) 200 else timeoutLimit

        return try {
            // A null expectedMessage means the caller wants no reply, so the stream is not read at
            // all.
            if (expectedMessage == null) {
                return Pair(PMP4Error.NO_ERROR, "Ignore response")
            }
            while (true) {
                var buffer = ByteArray(0)
                var bytesRead = 0
                val chunk = inStream?.let {
                    // Reading only when available() is positive keeps read() from blocking, which
                    // lets the loop below count idle polls and time out.
                    if (it.available() > 0) {
                        buffer = ByteArray(bufferSize)
                        bytesRead = it.read(buffer)
                        var byteArrayMessage = "PMP4 IO: Raw bytes ["
                        // The whole buffer is logged, including the unfilled bytes after
                        // bytesRead.
                        buffer.forEach {
                            byteArrayMessage += "${it.toHexString()}, "
                        }
                        byteArrayMessage += "]"
                        Timber.d(byteArrayMessage)
                        String(buffer, 0, bytesRead, Charsets.UTF_8)
                    } else {
                        null
                    }
                }
                if (chunk != null) {
                    receivedData.append(chunk)
                    if (!expectsBinaryResponse) {
                        Timber.d("PMP4 IO: Received chunk for command '$command': $chunk")
                        // A QUIT_FTP exchange ends on any of these three server replies, whatever
                        // expectedMessage says.
                        if (command == PMP4Command.QUIT_FTP.command &&
                            (chunk.contains("Command ok.") ||
                                    chunk.contains("Service not available.") ||
                                    chunk.contains("Service ready for new user."))
                        ) {
                            break
                        }
                        // The marker is searched in receivedData, so it may span chunks; a
                        // blank marker accepts the first chunk that arrives.
                        if (expectedMessage.isNullOrBlank() || receivedData.contains(expectedMessage)) {
                            Timber.d("PMP4 IO: Received whole response for command '$command': $receivedData")
                            break
                        }
                        // More data arrived, read again without waiting or counting towards the timeout
                        continue
                    } else {
                        // Binary mode returns after the first chunk, and a chunk containing "ko"
                        // marks a refused request.
                        if (bytesRead == 0 || chunk.contains("ko")) {
                            Timber.e("PMP4 IO: Invalid response for command '$command': $chunk")
                            return Pair(PMP4Error.INVALID_RESPONSE, chunk)
                        }
                        // Only the bytesRead bytes actually received are encoded, not the whole
                        // buffer.
                        val encodedResponse = Base64.getEncoder().encodeToString(buffer.copyOf(bytesRead))
                        Timber.d("PMP4 IO: Received whole response for command '$command': $encodedResponse")
                        return Pair(
                            PMP4Error.NO_ERROR,
                            encodedResponse
                        )
                    }
                }
                // Each idle pass sleeps 10 ms and the counter is never reset, so the default 300
                // allows about 3 s of total waiting across the exchange.
                inStream?.let {
                    Thread.sleep(10)
                    timeoutCounter++
                    if (timeoutCounter >= timeout) {
                        return Pair(PMP4Error.RESPONSE_TIMEOUT, "Timed out")
                    }
                } ?: return Pair(
                    PMP4Error.SOCKET_CLOSED,
                    "Input stream is null, lost bike connection"
                )
            }
            // Reached only through a break, with every text chunk of the exchange joined.
            Pair(error, receivedData.toString())
        } catch (e: Exception) {
            Timber.e("PMP4 IO: Error occurred when receiving response for command '$command'. ${e.message}", e)
            // Stream failures are returned as RESPONSE_ERROR with empty data instead of being
            // thrown.
            error = PMP4Error.RESPONSE_ERROR
            Pair(error, "")
        }
    }

    fun sendCommandSync(
        command: String,
        expectedMessage: String?,
        outStream: OutputStream?,
        inStream: InputStream?,
        continuousReading: Boolean = false,
        bufferSize: Int = 1024,
        expectsBinaryResponse: Boolean = false,
        payload: ByteArray? = null
    ): Pair<PMP4Error, String> {
        try {
            // A failed send returns right away, so a reply is never awaited for a command that was
            // not written.
            var err = sendCommand(command, outStream, payload)
            if (err != PMP4Error.NO_ERROR) {
                return Pair(err, "")
            }
            // No timeoutLimit is passed, so the default of 300 polls applies unless the command is
            // REAL_OFF.
            val (resultErr, resultData) = receiveResponseSync(
                command,
                expectedMessage,
                inStream,
                continuousReading,
                bufferSize = bufferSize,
                expectsBinaryResponse = expectsBinaryResponse
            )
            err = resultErr
            val data = resultData
            return Pair(err, data)
        } catch (e: Exception) {
            Timber.e("[DEBUG FU] PMP4: Error occurred during command execution: ${e.message}", e)
            return Pair(PMP4Error.UNEXPECTED_ERROR, "Error: ${e.message}")
        }
    }

    /**
     * Returns the bytes after the first occurrence of tag plus bytesToSkip more; for "xx##DTabcd"
     * with tag "##DT" and skip 1, index 2 gives start 7, so the result is "bcd".
     */
    fun extractVehicleData(tag: String, receivedData: ByteArray, bytesToSkip: Int): ByteArray {
        var data = byteArrayOf()
        val tagBytes = tag.toByteArray(Charsets.UTF_8)
        Timber.d("PMP4 Received live data size: ${receivedData.size}")
        Timber.d("PMP4 Received live data : ${receivedData.joinToString()}")
        Timber.d(
            "PMP4 Received data as string: ${
                String(
                    receivedData,
                    Charsets.UTF_8
                )
            }"
        )
        // Search for tag
        val index = receivedData.indexOf(tagBytes)
        if (index == -1) {
            Timber.w("PMP4 \"##DT\" wasn't found in: ${String(receivedData, Charsets.UTF_8)}")
        } else {
            Timber.d("PMP4 \"##DT\" was found in: ${String(receivedData, Charsets.UTF_8)}")
            val startLimit = index + tagBytes.size + bytesToSkip
            // If the tag is missing or the start falls at or past the end, the result is empty.
            if (startLimit < receivedData.size) {
                data = receivedData.copyOfRange(startLimit, receivedData.size)
            }
        }
        return data
    }

    fun ByteArray.indexOf(subArray: ByteArray): Int {
        // An empty pattern yields -1, not 0.
        if (subArray.isEmpty() || subArray.size > this.size) return -1

        val maxStart = this.size - subArray.size
        if (maxStart < 0) return -1

        // A plain scan that compares a copied window at each start, so the cost grows with both
        // lengths.
        for (startIndex in 0..maxStart) {
            if (this.copyOfRange(startIndex, startIndex + subArray.size)
                    .contentEquals(subArray)
            ) {
                return startIndex
            }
        }

        return -1
    }

    fun decodeBase64ToByteArray(base64Content: String): ByteArray {
        try {
            // Invalid Base64 gives an empty array, so callers see a decode failure as zero bytes.
            return Base64.getDecoder().decode(base64Content)
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "[PMP4] Invalid Base64 content: $base64Content")
            return ByteArray(0)
        }
    }

    fun encodeBytesToBase64String(bytes: ByteArray?): String {
        try {
            return Base64.getEncoder().encodeToString(bytes)
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "[PMP4] Invalid Base64 bytes: $bytes")
            return ""
        }
    }

    // Function to extract the timestamp from a filename
    fun extractTimestamp(fileName: String): String? {
        val parts = fileName.split("_")
        // The timestamp is the third underscore-separated field, accepted only when it has exactly
        // 17 characters.
        return if (parts.size > 2 && parts[2].length == 17) {
            parts[2]
        } else null
    }

    // Function to format a file timestamp for display
    fun formatFileTimestampToDisplay(fileTimestamp: String): String? {
        if (fileTimestamp.length != 17) return null

        // Positions 0-3, 4-5 and 6-7 hold year, month and day; 9-10 and 12-13 hold hour and
        // minute, and the characters at 8 and 11 are skipped; the output reads "MM/DD/YYYY @
        // HH:MM".
        val year = fileTimestamp.substring(0, 4)
        val month = fileTimestamp.substring(4, 6)
        val day = fileTimestamp.substring(6, 8)

        val hour = fileTimestamp.substring(9, 11)
        val minute = fileTimestamp.substring(12, 14)

        return "$month/$day/$year @ $hour:$minute"
    }

    // Function to convert a file timestamp to HHMMSS.SSS format
    fun convertTimestampToHHMMSSSSS(timestamp: String): String? {
        if (timestamp.length != 17) return null

        val hour = timestamp.substring(9, 11)
        val minute = timestamp.substring(12, 14)
        val second = timestamp.substring(15, 17)

        // Seconds come from positions 15-16 and milliseconds are always written as zero; hour 09,
        // minute 05 and second 07 give "090507.000".
        return "$hour$minute$second.000"
    }

    fun convertToUTC(timestamp: String): Date? {
        return try {
            // Only a time of day is parsed, read as UTC, so the returned Date carries the
            // formatter's default day; bad input returns null.
            val formatter = SimpleDateFormat("HHmmss.SSS", Locale.US).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }
            val date = formatter.parse(timestamp)
            date
        } catch (e: Exception) {
            null
        }
    }

    fun getSystemTimeZone(): String {
        val tz = TimeZone.getDefault()        // Get the device's default time zone
        return tz.id
    }

    fun addIntervalToTimestamp(timestamp: String, interval: Double): String {
        // Input is hhmmss.sss, and text shorter than 9 characters or text that fails to parse
        // comes back unchanged.
        if (timestamp.length < 9) return timestamp

        return try {
            val hour = timestamp.substring(0, 2).toInt()
            val minute = timestamp.substring(2, 4).toInt()
            val second = timestamp.substring(4).toDouble()

            // "120059.500" plus 1.0 gives 43260.5 s, which splits into hour 12, minute 1 and
            // second 0.5, printed as "120100.500".
            val totalSeconds = (hour * 3600) + (minute * 60) + second + interval

            // Hours are not wrapped at 24.
            val newHour = (totalSeconds / 3600).toInt()
            val remaining = totalSeconds % 3600
            val newMinute = (remaining / 60).toInt()
            val newSecond = remaining % 60

            String.format(Locale.US, "%02d%02d%06.3f", newHour, newMinute, newSecond)
        } catch (e: Exception) {
            timestamp
        }
    }

    fun parseLapTime(filename: String): Long {
        val parts = filename.split("_")

        // Field 4 holds the time when it carries an "I" suffix, and only the text before the first
        // "I" is kept; otherwise field 3 is used.
        val timeText = if (parts[4].contains("I")) {
            parts[4].split("I").first()  // Extract time before "I"
                .replace("I1", "")
                .replace("I2", "")
                .replace("I3", "")
                .replace("''", ":")     // Change '' to :
                .replace("'", ":")      // Change ' to :
        } else {
            parts[3].replace("''", ":").replace("'", ":")
        }

        val timeParts = timeText.split(":")
        // Fewer than three parts or non-numeric parts throw to the caller.
        val minutes = timeParts[0].toLong()
        val seconds = timeParts[1].toLong()
        val millis = timeParts[2].toLong()

        // "1:23:456" gives 60000 + 23000 + 456 = 83456 ms.
        return minutes * 60 * 1000 + seconds * 1000 + millis
    }

    fun formatLapTime(milliseconds: Long): String {
        val minutes = milliseconds / 1000 / 60
        val seconds = milliseconds / 1000 % 60
        val millis = milliseconds % 1000
        // 83456 ms prints as "01:23.456"; laps of 100 minutes or more widen the minutes field.
        return String.format("%02d:%02d.%03d", minutes, seconds, millis)
    }

    fun convertToTotalMinutes(decimalDegrees: Double): Double {
        // Truncating toward zero keeps the sign on both parts, so 45.5 gives 2730.0 and -45.5
        // gives -2730.0.
        val degrees = decimalDegrees.toInt()
        val minutes = (decimalDegrees - degrees) * 60
        return degrees * 60 + minutes
    }
}
