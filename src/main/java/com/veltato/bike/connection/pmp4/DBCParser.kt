/*
 * Turns DBC text into CAN message definitions in one line-by-line pass. parseDBC keeps the message
 * being built, with its name, id and a reused signal list, and saves it whenever a BO_ line opens
 * the next message and once more at the end. SG_ lines go through parseSignal into the current
 * message, whose size is the sum of its signals' byte counts. parseDBCFile feeds it the text of a
 * file read from disk.
 */
package com.veltato.bike.connection.pmp4

import java.io.File
import timber.log.Timber

class DBCParser {
    fun parseDBC(fileContent: String): List<CANMessage> {
        val messages = mutableListOf<CANMessage>()
        var currentMessage: String? = null
        var currentId: Int? = null
        val currentSignals = mutableListOf<CANSignal>()

        val lines = fileContent.lines()
        for (line in lines) {
            val trimmedLine = line.trim()
            // Only these prefixes count as comments; any line other than BO_ or SG_, such as
            // header or attribute sections, is ignored by the when below.
            if (trimmedLine.isEmpty() || trimmedLine.startsWith("//") || trimmedLine.startsWith("/*")) {
                continue
            }

            when {
                trimmedLine.startsWith("BO_") -> {
                    // Before starting a new message, save the previous one if it exists
                    if (currentMessage != null && currentId != null) {
                        val size = calculateMessageSize(currentSignals)
                        // toList copies the signals because currentSignals is cleared and reused
                        // for the next message.
                        messages.add(
                            CANMessage(
                                name = currentMessage,
                                id = currentId,
                                size = size,
                                signals = currentSignals.toList()
                            )
                        )
                    }

                    // Parse new message declaration
                    val parts = trimmedLine.split(" ")
                    // Split on single spaces, 'BO_ 100 Engine: 8 ECU' gives id 100 and name
                    // 'Engine:'; the declared length token is not read.
                    if (parts.size >= 3) {
                        currentId = parts[1].toLongOrNull()?.toInt()
                        currentMessage = parts[2]
                        currentSignals.clear()
                    } else {
                        Timber.w("[DBCParser] Failed to parse message line: $trimmedLine")
                    }
                }

                trimmedLine.startsWith("SG_") -> {
                    // SG_ lines that appear before any BO_ line are dropped without a log.
                    if (currentMessage != null) {
                        val signal = parseSignal(trimmedLine)
                        if (signal != null) {
                            currentSignals.add(signal)
                        } else {
                            Timber.w("[DBCParser] Failed to parse signal: $trimmedLine in message $currentMessage")
                        }
                    }
                }
            }
        }

        // Final flush: the last message has no following BO_ line to save it.
        if (currentMessage != null && currentId != null) {
            val size = calculateMessageSize(currentSignals)
            messages.add(
                CANMessage(
                    name = currentMessage,
                    id = currentId,
                    size = size,
                    signals = currentSignals.toList()
                )
            )
        }

        return messages
    }

    /**
     * Each signal is rounded up to whole bytes and summed: signals of 1, 8 and 12 bits give 1 + 1
     * + 2 = 4.
     */
    private fun calculateMessageSize(signals: List<CANSignal>): Int {
        var calculatedSize = 0
        for (signal in signals) {
            calculatedSize += Math.ceil(signal.length.toDouble() / 8.0).toInt()
        }
        return calculatedSize
    }

    /**
     * Any read or parse exception is logged and turned into null; an empty file yields an empty
     * list.
     */
    fun parseDBCFile(filePath: String): List<CANMessage>? {
        return try {
            val fileContent = File(filePath).readText()
            parseDBC(fileContent)
        } catch (e: Exception) {
            Timber.e("[DBCParser] Failed to read DBC file: ${e.message}")
            null
        }
    }

    private fun parseSignal(line: String): CANSignal? {
        // Keep only the part before the first double space
        val mainPart = line.split("  ").firstOrNull() ?: line
        // Replace 'SG_' with nothing and split for final data
        val cleanedLine = mainPart.replace("SG_", "")
        // For 'SG_ Speed : 0|16@1+ (0.1,0) [0|250] "km/h" ECU' this yields Speed, 0, 16, 1+, 0.1,
        // 0, 0, 250, km/h, ECU, read below by index as name, start bit, length, byte order and
        // sign, factor, offset, min, max and unit.
        val components = cleanedLine.split(Regex("[ :|@(),\\[\\]\"]+")).filter { it.isNotBlank() }

        Timber.d("[PMP4] Number of components: ${components.size} in line: $line")
        Timber.d("[PMP4] components: $components")

        val name = components[0]
        val startBit = components.getOrNull(1)?.toIntOrNull()
        val length = components.getOrNull(2)?.toIntOrNull()

        if (startBit == null || length == null) {
            Timber.e("[PMP4] Invalid mandatory numerical components in line: $line")
            return null
        }

        // The byte order token, such as '1+', needs a digit first and '+' or '-' last, with '-'
        // marking the signal as signed.
        val byteOrderStr = components.getOrNull(3) ?: ""
        val isBigEndian = byteOrderStr.firstOrNull()?.toString()?.toIntOrNull()
        val isSigned = byteOrderStr.lastOrNull() == '-'

        if (isBigEndian == null || byteOrderStr.lastOrNull() !in listOf('+', '-')) {
            Timber.e("[PMP4] Invalid byte order or sign in line: $line")
            return null
        }

        val factor = components.getOrNull(4)?.toDoubleOrNull()
        val offset = components.getOrNull(5)?.toDoubleOrNull()
        val min = components.getOrNull(6)?.toDoubleOrNull()
        val max = components.getOrNull(7)?.toDoubleOrNull()

        if (factor == null || offset == null || min == null || max == null) {
            Timber.e("[PMP4] Invalid numerical values in line: $line")
            return null
        }

        // The unit is optional and is empty when there is no ninth component.
        return CANSignal(
            name = name,
            startBit = startBit,
            length = length,
            isBigEndian = isBigEndian == 0,
            isSigned = isSigned,
            factor = factor,
            offset = offset,
            min = min,
            max = max,
            unit = components.getOrNull(8) ?: ""
        )
    }
}
