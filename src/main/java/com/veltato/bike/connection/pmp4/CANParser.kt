/*
 * Decodes fixed-layout binary frames into named, scaled signal values and exports logged
 * recordings as CSV or VBO text. The parser keeps an ordered list of CANMessage layouts. parse
 * walks a byte array through that list message by message and signal by signal, decoding each
 * signal as little-endian and applying sign, factor and offset. The MF4 paths first find the
 * "##DT" block, then split it into cycles: a 4-byte little-endian timestamp followed by
 * getMessagesTotalSize() bytes, each cycle parsed into one row. Messages must be registered before
 * any conversion, because the cycle length and the unit lookups both come from them.
 */
package com.veltato.bike.connection.pmp4

import android.content.Context
import timber.log.Timber
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.file.Paths

class CANParser {

    /**
     * Ordered message layouts; their order fixes which bytes of a frame each message consumes, and
     * their summed sizes give the cycle length.
     */
    private val messages = mutableListOf<CANMessage>()

    /**
     * Example: messages of size 8 and 6 give 14, so a DT cycle is 18 bytes; with no messages this
     * returns 0.
     */
    fun getMessagesTotalSize(): Int {
        return messages.sumOf { it.size }
    }

    /**
     * Appended messages are decoded after all earlier ones, so each call shifts where later bytes
     * are read from.
     */
    fun addMessage(message: CANMessage) {
        messages.add(message)
    }

    /// Replaces the current messages with the messages passed as param
    fun registerMessages(messages: List<CANMessage>) {
        // Clearing first means repeated registrations never accumulate layouts.
        this.messages.clear()
        this.messages.addAll(messages)
    }

    fun resetMessages() {
        messages.clear()
    }

    /**
     * Consumes the input front to back, message.size bytes per registered message; a short tail is
     * zero-padded and bytes beyond the total are ignored. All messages merge into one PMP4Data,
     * and on a key collision the later message's value wins after a warning.
     */
    fun parse(_data: ByteArray): PMP4Data {
        // A List<Byte> copy allows take/drop slicing; every drop builds a new list.
        var data = _data.toList()
        val pmp4Data = PMP4Data()

        for (message in messages) {
            // Example: 10 bytes left and messages of 8 then 6: the first takes 8 real bytes, the
            // second gets the remaining 2 plus 4 zero bytes.
            val messageData = if (data.size < message.size) {
                Timber.w("Not enough data for message: ${message.name}. Returning all-zero bytes.")

                // Pad the array and return it
                data + List(message.size - data.size) { 0.toByte() }
            } else {
                data.take(message.size)
            }

            // Dropping more than remains yields an empty list, so every later message is decoded
            // entirely from zeros.
            data = data.drop(message.size)

            val subData = extractSignalValues(messageData.toByteArray(), message)

            subData.forEach { (key, value) ->
                if (pmp4Data.containsKey(key)) {
                    Timber.w("Duplicate key found during merge. Existing value: ${pmp4Data[key]}, New value: $value")
                }

                // put overwrites, so the value from the message later in the list is the one kept.
                pmp4Data.put(key = key, value = value)
            }
        }

        return pmp4Data
    }

    /**
     * Signals sit back to back in declaration order starting at offset 0, each taking byteSize
     * bytes; the summed byteSize of a message's signals must not exceed its size, because
     * copyOfRange throws past the end of the array.
     */
    private fun extractSignalValues(data: ByteArray, message: CANMessage): PMP4Data {
        val signalValues = PMP4Data()

        var byteOffset = 0
        for (signal in message.signals) {
            // Slice the relevant bytes for this signal
            val signalData = data.copyOfRange(byteOffset, byteOffset + signal.byteSize)
            byteOffset += signal.byteSize

            // Extract and convert the signal value to a Double
            signalValues[signal.name] = extractSignalValue(signalData, signal)
        }

        return signalValues
    }

    /**
     * Example: bytes [0x34, 0x12] reverse to [0x12, 0x34] and fold to 0x1234 = 4660; signed with
     * length 16 and raw 0xFFFE = 65534, the sign bit 0x8000 is set, giving 65534 - 65536 = -2,
     * then -2 * factor + offset, e.g. factor 0.1 and offset 0 give -0.2.
     */
    private fun extractSignalValue(data: ByteArray, signal: CANSignal): Double {
        // extractSignalValues always slices exactly byteSize bytes, so this branch only guards
        // direct misuse and then yields 0.0.
        if (data.size != signal.byteSize) {
            Timber.e("Data size (${data.size}) does not match expected size (${signal.byteSize}) for signal: ${signal.name}")

            return 0.0
        }

        // Combine bytes into a single integer using bitwise operations
        val rawValue = if (signal.byteSize == 1) {
            // Masking turns a byte of -1 into 255 rather than keeping it negative.
            data[0].toInt() and 0xFF  // Extract the unsigned value from byte
        } else {
            // Reversing first makes the first byte the least significant one, i.e. little-endian
            // order.
            data.reversed().fold(0) { acc, byte ->
                (acc shl 8) or (byte.toInt() and 0xFF)   // shift left by 8 bits for each byte, extract the unsigned value from byte and combine using bitwise OR
            }
        }

        // Handle signed values
        val signedValue = if (signal.isSigned && (rawValue and (1 shl (signal.length - 1))) != 0) {
            // Subtracts 2^length; example with length 8: raw 200 has bit 0x80 set, so the value is
            // 200 - 256 = -56.
            rawValue - (1 shl signal.length)  // Convert to negative if the sign bit is set
        } else {
            rawValue
        }

        // Apply the factor and offset
        return (signedValue * signal.factor + signal.offset)
    }


    /**
     * Returns everything from 24 bytes past the first occurrence of the tag to the end of the
     * file, e.g. tag at index 100 gives data from index 124 on; null if the tag is absent or
     * nothing follows.
     */
    private fun extractDTDataFrom(mf4Data: ByteArray): ByteArray? {
        val dTag = byteArrayOf(0x23, 0x23, 0x44, 0x54) // ASCII for "##DT"
        val dtIndex = with(PMP4Utils) { mf4Data.indexOf(dTag) }
        if (dtIndex == -1) {
            Timber.d("[PMP4] Tag ##DT not found in the file.")
            return null // Tag not found
        }

        // Skip the tag (4 bytes) and the next 20 bytes
        val dataStartIndex = dtIndex + 4 + 20
        // When the start lands exactly at the end, null is returned rather than an empty array.
        if (dataStartIndex >= mf4Data.size) {
            Timber.d("[PMP4] No data available after skipping the first 20 bytes after the tag.")
            return null // No data remaining
        }

        // Extract the remaining data
        return mf4Data.copyOfRange(dataStartIndex, mf4Data.size)
    }

    /**
     * Cycle length comes from the messagesTotalSize argument, while parse still follows the
     * registered messages, so a different value shifts every cycle boundary against the decoded
     * layout. Returns false without a DT block, otherwise whatever the saveCSV callback returns.
     */
    fun convertMF4ToCSV(fileContent: ByteArray, messagesTotalSize: Int, saveCSV: (String) -> Boolean): Boolean {
        val dtData = extractDTDataFrom(fileContent)
        if (dtData == null) {
            Timber.e("[PMP4] No DT data found in MF4 file.")
            return false
        }

        Timber.d("[PMP4] Read DT data (first 50 bytes): [${dtData.take(50).joinToString(", ") { "0x%02X".format(it) }}]")
        Timber.d("[PMP4] DT data total size: ${dtData.size}. Messages total size is $messagesTotalSize")

        var data = dtData.toList() // Convert to List<Byte> for easier manipulation
        // Example: a total of 14 gives 18-byte cycles; 40 DT bytes make 2 cycles, and the 4
        // leftover bytes are only logged.
        val cycleSize = 4 + messagesTotalSize // Timestamp (4 bytes) + Messages total size

        // CSV header starts with the timestamp; signal names are added from the first parsed cycle
        val csvHeaders = mutableListOf("timestamp")
        val csvRows = mutableListOf<List<String>>()

        // Parse DT section into cycles
        while (data.size >= cycleSize) {
            val cycleData = data.take(cycleSize).toByteArray()
            data = data.drop(cycleSize)

            // Extract timestamp and messages
            val timestamp = calculateTimestamp(cycleData.take(4).toByteArray())
            val messagesData = cycleData.drop(4).toByteArray()
            val messageValues = parse(messagesData)

            // Add the signal headers once, as long as none were added yet
            if (csvHeaders.size == 1) {
                // Headers come from the first cycle's keys sorted alphabetically; parse yields the
                // same keys for every cycle of one registration, so later rows line up. If the
                // first cycle has no signals the check simply repeats on the next cycle.
                csvHeaders.addAll(messageValues.keys.sorted())
            }

            // Construct CSV row using headers
            val row = listOf(timestamp.toString()) + csvHeaders.drop(1).map { key ->
                messageValues[key]?.toString() ?: ""
            }
            // Keys absent from a cycle become empty cells; present values use Double.toString,
            // e.g. "12.5".
            csvRows.add(row)
        }

        if (data.isNotEmpty()) {
            Timber.w("[PMP4] Incomplete data remains after processing. Remaining bytes: ${data.size}")
        }

        // Generate CSV content and save
        val csvContent = buildString {
            // Add headers
            append(csvHeaders.joinToString(","))
            // The header always ends in a newline; rows are joined without a trailing newline, so
            // zero cycles produce just the header line.
            append("\n")

            // Add rows
            append(csvRows.joinToString("\n") { row -> row.joinToString(",") })
        }

        return saveCSV(csvContent)
    }
    /**
     * Searches messages in order and returns the unit of the first signal with that exact name;
     * null when no signal matches or its unit is null.
     */
    private fun findSignalUnit(signalName: String): String? {
        return messages
            .firstNotNullOfOrNull { it.signals.find { signal -> signal.name == signalName } }
            ?.unit
    }
    /**
     * Same cycle walk as convertMF4ToCSV, but based on the registered total and keeping each cycle
     * as a map; the timestamp is stored as a Double under "timestamp", replacing any signal of
     * that name.
     */
    private fun readMF4File(fileContent: ByteArray): List<Map<String, Double>> {
        val dtData = extractDTDataFrom(fileContent)
        if (dtData == null) {
            Timber.e("[PMP4] No DT data found in MF4 file.")
            return emptyList()
        }

        Timber.d("[PMP4] Read DT data (first 50 bytes): [${dtData.take(50).joinToString(", ") { "0x%02X".format(it) }}]")
        Timber.d("[PMP4] DT data total size: ${dtData.size}. Messages total size is ${getMessagesTotalSize()}")

        var data = dtData.toList() // Convert to List<Byte> for easier manipulation
        val cycleSize = 4 + getMessagesTotalSize()  // Timestamp (4 bytes) + Messages total size

        val dataRows = mutableListOf<Map<String, Double>>()

        // Parse DT section into cycles
        while (data.size >= cycleSize) {
            val cycleData = data.take(cycleSize).toByteArray()
            data = data.drop(cycleSize)

            // Extract timestamp and messages
            val timestamp = calculateTimestamp(cycleData.take(4).toByteArray())
            val messagesData = cycleData.drop(4).toByteArray()
            // The copy is mutable so the timestamp can be added without touching the parsed
            // result.
            val messageValues = parse(messagesData).toMutableMap()

            // Add timestamp to the row
            messageValues["timestamp"] = timestamp.toDouble()

            // Add processed row to the dataset
            dataRows.add(messageValues)
        }

        if (data.isNotEmpty()) {
            Timber.w("[PMP4] Incomplete data remains after processing. Remaining bytes: ${data.size}")
        }

        return dataRows
    }

    /**
     * Returns the absolute path of the written VBO file or null; fileName is used both to derive
     * the start time and to name the output file.
     */
    fun convertMF4ToVBO(fileContent: ByteArray, fileName: String = "test_mf4"): String? {
        val dataRows = readMF4File(fileContent) // Extract PMP4Data rows
        if (dataRows.isEmpty()) {
            Timber.e("[PMP4] No data read from $fileName MF4 file.")
            return null
        }
        return generateVBOFile(dataRows, fileName) // Generate the VBO file
    }

    /**
     * Checks the required signals in the first row, pads the data with one synthetic row at each
     * end, builds the header, column-name and data sections, and writes them into the temp
     * directory.
     */
    private fun generateVBOFile(pmp4DataArray: List<Map<String, Double>>, fileName: String): String? {
        if (pmp4DataArray.isEmpty()) {
            Timber.e("PMP4 Error: PMP4Data array is empty.")
            return null
        }

        Timber.d("PMP4: generate vbo file from $fileName")

        // Ensure required fields are present
        val firstData = pmp4DataArray.first()
        val lastData = pmp4DataArray.last()
        // Each pair maps a VBO header name (first) to a decoded key (second); this order fixes the
        // leading columns of every data row.
        val requiredFieldsWithNames = listOf(
            "satellites" to "GPS_Fix",
            "time" to "timestamp",
            "latitude" to "GPS_Latitude",
            "longitude" to "GPS_Longitude",
            "velocity kmh" to "ECU_VehicleSpeed",
            "heading" to "GPS_Heading",
            "height" to "GPS_Altitude"
        )

        for ((vboField, pmp4Field) in requiredFieldsWithNames) {
            // Only the first row is checked; later rows that lack a field fall back to 0.0 when
            // formatted.
            if (!firstData.containsKey(pmp4Field)) {
                Timber.e("PMP4 Error: Missing required field in PMP4Data: $pmp4Field.")
                return null
            }
        }

        // Extract file timestamp
        var fileTimestamp: String
        val timestamp: String?
        try {
            timestamp = PMP4Utils.extractTimestamp(fileName)
            if (timestamp == null) {
                // Throwing sends a null result through the catch, so both failure paths write
                // "Unknown Date".
                throw Exception()
            }

            val displayTimestamp = PMP4Utils.formatFileTimestampToDisplay(timestamp)
            fileTimestamp = "File created on ${displayTimestamp ?: "Unknown Date"}\n\n"

        } catch (e: Exception) {
            Timber.w("PMP4 Warning: Unable to extract timestamp from file name.")
            fileTimestamp = "File created on Unknown Date\n\n"
        }

        // Extract signal names, excluding required fields
        val signalNames = firstData.keys
            .filter { key ->
                requiredFieldsWithNames.none { (_, pmp4Field) -> pmp4Field == key } &&
                        !key.contains("button", ignoreCase = true)
            }
            .sorted()

        // Column names
        val columnNames = requiredFieldsWithNames.map { it.second } + signalNames

        // Start time & Interval setup
        val timestampRaw = PMP4Utils.extractTimestamp(fileName)
        // Unlike the header line above, a start time that can't be derived aborts the whole file.
        val startTimeSOWHHMMSSSS = timestampRaw?.let {
            PMP4Utils.convertTimestampToHHMMSSSSS(it)
        }

        if (startTimeSOWHHMMSSSS == null) {
            Timber.e("PMP4 Error: Unable to extract or convert timestamp from file name.")
            return null
        }

        val firstTimestamp = firstData["timestamp"] ?: 0.0
        val lastTimestamp = lastData["timestamp"] ?: firstTimestamp
        // Example: timestamps 1000 and 1900 over 10 rows give 900 / 9 = 100 per row; with a single
        // row the divisor is forced to 1 and the interval is 0.
        val columnTimestampInterval = (lastTimestamp - firstTimestamp) / (pmp4DataArray.size - 1).coerceAtLeast(1)

        // Transform data for VBO format
        val transformedData = pmp4DataArray.toMutableList()

        // The leading synthetic row copies the first row but takes the last row's position and
        // sits one interval earlier; lastRow mirrors this with the first row's position, one
        // interval later.
        val firstRow = firstData.toMutableMap()
        firstRow["GPS_Latitude"] = lastData["GPS_Latitude"] ?: 0.0
        firstRow["GPS_Longitude"] = lastData["GPS_Longitude"] ?: 0.0
        firstRow["timestamp"] = firstTimestamp - columnTimestampInterval

        val lastRow = lastData.toMutableMap()
        lastRow["GPS_Latitude"] = firstData["GPS_Latitude"] ?: 0.0
        lastRow["GPS_Longitude"] = firstData["GPS_Longitude"] ?: 0.0
        lastRow["timestamp"] = lastTimestamp + columnTimestampInterval

        // The data now has two more rows than the input, and index 0 is the synthetic row.
        transformedData.add(0, firstRow)
        transformedData.add(lastRow)

        // Generate timestamps
        val rowTimestamps = transformedData.indices.map { index ->
            index * columnTimestampInterval * 0.001 // ms -> s
        }

        // Generate [header] section
        val headerFirstPart = requiredFieldsWithNames.map { it.first }
        val headerSignals = signalNames.map { name ->
            val unit = findSignalUnit(name) ?: ""
            val units = unit.replace("°", "")
            "$name $units".trim()
        }
        val header = "[header]\n" + (headerFirstPart + headerSignals).joinToString(separator = "\n") + "\n\n"

        // Generate [column names] section
        val columnHeader = "[column names]\n" + columnNames.joinToString(separator = " ") + "\n\n"

        // Generate [data] section
        val data = "[data]\n" + transformedData.mapIndexed { index, row ->
            val rowData = requiredFieldsWithNames.joinToString(separator = " ") { (_, fieldName) ->
                when (fieldName) {
                    "timestamp" -> if (index == 0)
                        // Row 0 uses the start time as is; row i adds i * interval * 0.001
                        // seconds, e.g. interval 100 at index 3 adds 0.3.
                        startTimeSOWHHMMSSSS
                    else
                        PMP4Utils.addIntervalToTimestamp(startTimeSOWHHMMSSSS, rowTimestamps[index])
                    "GPS_Latitude" -> {
                        // Convert decimal degrees to decimal minutes
                        val latitudeDecimal = row[fieldName] ?: 0.0
                        // Example: 45.5 becomes 2730.0, written as "+02730.000000" (13 characters
                        // including the sign).
                        val latitudeDecimalMinutes = latitudeDecimal * 60.0

                        String.format("%+013.6f", latitudeDecimalMinutes)
                    }
                    "GPS_Longitude" -> {
                        // Convert decimal degrees to decimal minutes
                        val longitudeDecimal = row[fieldName] ?: 0.0;

                        // Multiplied by -60: decimal minutes with the sign inverted
                        val longitudeDecimalMinutes = longitudeDecimal * (-60.0)

                        // Example: 9.25 becomes -555.0, written as "-00555.000000".
                        String.format("%+013.6f", longitudeDecimalMinutes)
                    }
                    "GPS_Fix" -> String.format("%03d", (row[fieldName] ?: 0.0).toInt().coerceAtLeast(6))
                    "GPS_Heading" -> String.format("%06.2f", row[fieldName] ?: 0.0)
                    "GPS_Altitude" -> String.format("%+08.2f", row[fieldName] ?: 0.0)
                    else -> {
                        // Among the required fields only "ECU_VehicleSpeed" reaches this branch; a
                        // unit known to SignalUnit formats the value, an unknown one falls back to
                        // "%E", and no unit uses "%E" with the level adjustment below.
                        val displayUnit = findSignalUnit(fieldName)
                        if (displayUnit != null) {
                            try {
                                val signalUnit = SignalUnit.fromDisplayName(displayUnit)
                                signalUnit.formatValue(row[fieldName] ?: 0.0)
                            } catch (e: IllegalArgumentException) {
                                Timber.w("Invalid SignalUnit for DBC unit: $displayUnit")
                                String.format("%E", row[fieldName] ?: 0.0)
                            }
                        } else {
                            // these two levels are written shifted down by one
                            val correctedValue = when (fieldName) {
                                "ECU_ATCLevel", "ECU_AWCLevel" -> (row[fieldName] ?: 0.0) - 1
                                else -> row[fieldName] ?: 0.0
                            }
                            String.format("%E", correctedValue)
                        }
                    }
                }
            }

            // Signal columns follow the sorted signalNames order, matching the column-names
            // section.
            val signalData = signalNames.joinToString(separator = " ") { signalName ->
                val displayUnit = findSignalUnit(signalName) ?: ""
                val signalUnit = SignalUnit.fromDisplayName(displayUnit)
                signalUnit.formatValue(row[signalName] ?: 0.0)
            }

            "$rowData $signalData"
        }.joinToString(separator = "\n") + "\n"

        // Order of sections: creation line, [header], an empty [channel units], [comments],
        // [column names], then [data].
        val vboContent = fileTimestamp + header + "[channel units]\n\n[comments]\nGenerated by APRC\n\n" + columnHeader + data

        // Write VBO file
        val tempFileDir = File.createTempFile("temp", null).also { it.delete() }.parentFile ?: return null
        val vboFile = File(tempFileDir, "$fileName.vbo")

        // On success the absolute path is returned; any write exception is logged and turns into
        // null.
        return try {
            vboFile.writeText(vboContent, Charsets.UTF_8)
            Timber.d("VBO file generated successfully at: ${vboFile.absolutePath}")
            vboFile.absolutePath
        } catch (e: Exception) {
            Timber.e("Error: Failed to write VBO file. ${e.localizedMessage}")
            null
        }
    }

    /**
     * Returns 0 for any length other than 4.
     */
    fun calculateTimestamp(timestampBytes: ByteArray): Int {
        if (timestampBytes.size != 4) {
            Timber.e("[PMP4] Invalid timestamp data. Expected 4 bytes, got ${timestampBytes.size}.")
            return 0
        }
        // Interpret the bytes as a Little Endian Int
        return ByteBuffer.wrap(timestampBytes.reversedArray()).int
    }

    /**
     * Writes to a fixed name in java.io.tmpdir, replacing the previous export; the
     * String-to-Boolean shape matches the callback of convertMF4ToCSV.
     */
    fun saveCSV(content: String): Boolean {

        val tempDir = System.getProperty("java.io.tmpdir")  // Get the system's temp directory
        val filePath = Paths.get(tempDir, "MF4ToCSV.csv") // Use temp directory

        val file = File(filePath.toString())
        return try {
            file.writeText(content)
            Timber.d("CSV saved to ${file.absolutePath}")
            true
        } catch (e: Exception) {
            Timber.e("Failed to save CSV file: ${e.message}")
            false
        }
    }

    /**
     * Opens a bundled asset by a fixed name and converts it to VBO, using the name without its
     * extension as fileName; a missing asset, a conversion failure or a read error is only logged.
     */
    @Throws(IOException::class)
    fun readMF4(context: Context) {
        val fileName = "VALLELUNGA_TEST_20250328-11-52-54_FL_02\'00\'\'064I1_00\'36\'\'122I2_01\'34\'\'093I3___LAP.mf4"

        val inputStream: InputStream = try {
            context.assets.open(fileName)
        } catch (e: Exception) {
            Timber.e("File $fileName not found in assets.")
            return
        }

        try {
            // Read the file into a byte array
            val fileContent = inputStream.readBytes()

            // Convert MF4 to VBO
            val vboPath =
                convertMF4ToVBO(fileContent, fileName.substringBeforeLast("."))

            if (vboPath == null) {
                Timber.e("Failed to convert MF4 file to VBO.")
            }
        } catch (e: Exception) {
            Timber.e("Failed to read the file: ${e.localizedMessage}")
        } finally {
            // Runs whether or not conversion succeeded, so the asset stream is always closed once
            // opened.
            inputStream.close()
        }
    }
}
