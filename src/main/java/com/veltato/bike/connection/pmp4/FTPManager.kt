/*
 * Exchanges commands and files with the PMP4 device over a pair of byte streams. executeCommand is
 * the entry point: it sends a command through PMP4Utils.sendCommandSync and, when file bytes are
 * supplied, passes them on to sendFileContent for upload. A RETRIEVE command goes to
 * retrieveFileContent instead, which polls the input stream itself and returns the file as Base64
 * text. Every path reports a PMP4Error paired with a string rather than throwing, and every path
 * blocks the calling thread with sleeps and polling.
 */
package com.veltato.bike.connection.pmp4

import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.util.Base64
import timber.log.Timber

/**
 * The two streams are the only state. Calls must run one at a time, because each reads replies
 * straight from inStream with no locking, and calls that overlap would consume each other's bytes.
 */
class FTPManager(private val outStream: OutputStream, private val inStream: InputStream, private val simulated: Boolean = false) {

    companion object  {
        /**
         * Largest slice written per write call in sendFileContent.
         */
        private const val MTU_SIZE = 512
        private const val BUFFER_SIZE = 1024
        private const val READ_BUFFER_SIZE: Int = 10000
        /**
         * Milliseconds sendFileContent waits before each end-marker attempt.
         */
        private const val SPP_TRANSMISSION_INTERVAL: Long = 600
    }

    fun executeCommand(command: PMP4Command, arg: String? = null, fileContent: ByteArray? = null): Pair<PMP4Error, String> {
        return try {
            Timber.d("EXECUTE COMMAND ${command.command}")

            // RETRIEVE is not sent through sendCommandSync; retrieveFileContent reads its status
            // replies and file bytes together. A missing file name is rejected before anything is
            // written.
            if(command == PMP4Command.RETRIEVE && arg != null) {
                return retrieveFileContent(command, arg)
            } else if(command == PMP4Command.RETRIEVE && arg == null) {
                return Pair(PMP4Error.FILE_TRANSFER_ERROR, "File name is not specified.")
            }

            // Command and argument are joined by one space. For example, DELETE with "a.txt" sends
            // "DELE a.txt", and with no argument the bare command text is sent.
            val finalCommand = arg?.let { "${command.command} $it" } ?: command.command
            val expectedResponse = command.successMessage
            val (error, response) = PMP4Utils.sendCommandSync(
                command = finalCommand,
                expectedMessage = expectedResponse,
                outStream = outStream,
                inStream = inStream,
                continuousReading = command.isMultiResponseCommand,
                bufferSize = command.bufferSize
            )

            if (error != PMP4Error.NO_ERROR) {
                Timber.e("[PMP4] Failed to execute command: '%s'. Error: '%s'", finalCommand, error.name)
                return Pair(error, response)
            }

            // The upload starts only after the command's expected reply arrived, and its result
            // replaces the command's response in the returned pair.
            if (fileContent != null) {
                val (fileError, fileResponse) = sendFileContent(finalCommand, fileContent)
                return fileError to fileResponse
            }

            Timber.d("[PMP4] Successfully executed command: $finalCommand. Response received: $response")
            return Pair(PMP4Error.NO_ERROR, response)

        } catch (e: Exception) {
            Timber.e("[PMP4] Unexpected error occurred running command: ${command.command}. Details: ${e.message}")
            Pair(PMP4Error.UNEXPECTED_ERROR, e.message ?: "Unknown error.")
        }
    }

    /**
     * Writes fileContent in slices, then repeats the end marker and waits for the FILE_ACTION_OKAY
     * code up to five times. The command string is passed only to receiveResponseSync and the
     * logs; it is not written again. All five waits failing gives RESPONSE_TIMEOUT, and any
     * exception gives FILE_NOT_WRITABLE.
     */
    fun sendFileContent(command: String, fileContent: ByteArray): Pair<PMP4Error, String> {
        return try {
            Timber.d("[PMP4] STOR file content size: ${fileContent.size} bytes")
            var offset = 0
            val mtu = MTU_SIZE

            while (offset < fileContent.size) {
                // The last slice is clipped to the array end. For example, 1300 bytes go out as
                // 0-512, 512-1024 and 1024-1300: three writes with 200 ms pauses. An empty array
                // goes straight to the marker.
                val end = (offset + mtu).coerceAtMost(fileContent.size)
                val chunk = fileContent.copyOfRange(offset, end)
                outStream.write(chunk)
                outStream.flush()
                Thread.sleep(200)
                Timber.d("[PMP4] Sent chunk: $end/${fileContent.size}")
                offset = end
            }

            var success = false
            var finalResponse = ""

            // Each attempt sleeps, rewrites the three-byte marker and waits for a reply, so up to
            // five markers and 3 s of sleep pass before giving up.
            for (i in 0 until 5) {
                Thread.sleep(SPP_TRANSMISSION_INTERVAL)
                outStream.write(byteArrayOf(0x45, 0x4F, 0x46))
                outStream.flush()
                Timber.d("[PMP4] Sending EOF marker.")

                val (error, response) = PMP4Utils.receiveResponseSync(
                    command,
                    FTPResponseCode.FILE_ACTION_OKAY.code.toString(),
                    inStream,
                    false,
                    BUFFER_SIZE,
                    false
                )
                finalResponse = response

                if (error == PMP4Error.NO_ERROR) {
                    success = true
                    break
                }
            }

            if (success) {
                Timber.d("[PMP4] File stored successfully by command '$command': $finalResponse")
                Pair(PMP4Error.NO_ERROR, finalResponse)
            } else {
                Pair(PMP4Error.RESPONSE_TIMEOUT, "exited while loop")
            }
        } catch (ex: Exception) {
            Timber.e(ex, "[PMP4] Error sending file content.")
            Pair(PMP4Error.FILE_NOT_WRITABLE, ex.message ?: "Unknown error.")
        }
    }

    /**
     * Sends "RETR name" without waiting, then polls inStream every 10 ms, collecting bytes until
     * the completion text appears. timeoutLimit counts consecutive idle polls, so the default 500
     * allows about 5 s of silence between reads, not 5 s in total.
     */
    private fun retrieveFileContent(command: PMP4Command, name: String, timeoutLimit: Int = 500): Pair<PMP4Error, String> {
        try {
            val bluetoothCommand = "${command.command} $name"
            val error = PMP4Utils.sendCommand(bluetoothCommand, outStream)

            if (error != PMP4Error.NO_ERROR) {
                return Pair(error, "Failed to send command: $bluetoothCommand to retrieve the file content.")
            }

            val buffer = ByteArray(command.bufferSize)
            val fileBuffer = ByteArrayOutputStream()

            var previousChunk = ""
            var totalBytesRead = 0
            var isFirstChunk = true
            var retries = 0

            while (retries < timeoutLimit) {
                Timber.d("DOWNLOAD FILE av " + inStream.available())
                if  (inStream.available() > 0 ) {
                    // Before the first read, it waits until at least 53 bytes are queued, so the
                    // leading status reply can be skipped in one piece. These waits count against
                    // the idle limit.
                    if(isFirstChunk && inStream.available() < 53) {
                        retries++
                        Thread.sleep(10)
                        continue
                    }
                    val read = inStream.read(buffer)
                    totalBytesRead += read

                    val chunk = String(buffer.copyOf(read))
                    Timber.d("DOWNLOAD FILE[PMP4] retrieved file chuck size $read. Message: $chunk")

                    // The completion reply may be split across two reads
                    if ((previousChunk + chunk).contains("250 Requested file action okay, completed.")){
                        Timber.d("DOWNLOAD FILE[PMP4] File retrieval completed for file: '$name'")
                        // The final chunk is stored with the completion text included, and is
                        // trimmed after the loop; a leading status reply in it is skipped.
                        val skip = if (fileBuffer.size() == 0 && chunk.contains("150 File status okay; about to open data connection.")) 53 else 0
                        fileBuffer.write(buffer, skip, read - skip)
                        break
                    }

                    // Skip the leading 53-byte status reply in front of the file data
                    if (fileBuffer.size() == 0 && chunk.contains("150 File status okay; about to open data connection.")){
                        Timber.d("DOWNLOAD FILE " + read + " 53")
                        // For example, a first read of 300 bytes that starts with the reply keeps
                        // bytes 53 to 299, which is 247 bytes of file data.
                        fileBuffer.write(buffer, 53, read - 53)
                    } else {
                        fileBuffer.write(buffer, 0, read)
                    }

                    previousChunk = chunk
                    // Any data resets the idle counter, so only an unbroken run of empty polls
                    // ends the transfer with an error.
                    retries = 0
                    isFirstChunk = false
                } else {
                    retries++;
                    Thread.sleep(10)
                }
            }

            if (retries >= timeoutLimit) {
                Timber.e("DOWNLOAD FILE[PMP4] Timeout while retrieving file: '$name'")
                return Pair(PMP4Error.RESPONSE_TIMEOUT, "DOWNLOAD FILETimeout while retrieving file '$name'")
            }

            var fileContent = fileBuffer.toByteArray()

            Timber.d("DOWNLOAD FILE Recieved bytes size: " + fileContent.size)

            // Drop the trailing 44-byte completion reply
            if (fileContent.size >= 44){
                // For example, 1044 collected bytes yield a 1000-byte file. Fewer than 44 bytes
                // are returned untouched.
                fileContent = fileContent.copyOfRange(0, fileContent.size - 44);
            }
            Timber.d("DOWNLOAD FILE[PMP4] File successfully retrieved. Filename: '$name', Size: ${fileContent.size}, Mysize: ${totalBytesRead}")
            // Base64 lets the binary file travel in the String half of the result pair.
            var base64File = Base64.getEncoder().encodeToString(fileContent)
            Timber.d("DOWNLOAD FILE[PMP4] File successfully encoded with Base64.")

            return Pair(PMP4Error.NO_ERROR, base64File)

        }catch (e: Exception) {
            Timber.e(e, "DOWNLOAD FILE[PMP4] Error retrieving file content. Filename: '$name'")
            return Pair(PMP4Error.FILE_TRANSFER_ERROR, e.message ?: "Error retrieving file '$name'")
        }
    }
}
