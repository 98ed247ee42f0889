/*
 * Writes and reads semicolon-separated UTF-8 text files. One call creates or truncates a file
 * holding a single header row, another appends data rows, and two readers stream lines back either
 * raw or split into header and row fields. The writers do nothing when the file is null, and every
 * method logs exceptions instead of throwing, so callers get no failure signal. Write the header
 * before appending rows so that it comes first.
 */
package com.elnobex.utils.file

import android.text.TextUtils
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

object CSVUtils {

    fun appendDataToCSVFile(list: ArrayList<ArrayList<String>>, file: File?) {
        if (file == null) {
            return
        }
        val csvSplitter = ";"
        try {
            // Append mode keeps existing content. Each inner list becomes one line joined as is,
            // so ["a","b"] is written as "a;b\n".
            FileOutputStream(file, true).bufferedWriter(
                charset = Charsets.UTF_8
            ).use { out ->
                for (arrCSV in list) {
                    val line = TextUtils.join(csvSplitter, arrCSV)
                    out.append(line)
                    out.append('\n')
                }
            }
        } catch (e: Exception) {
            Log.e("CVSUtils", "Append data to csv file error!", e)
        }
    }

    fun createCSVFileWithHeader(list: ArrayList<String>, file: File?) {

        if (file == null) {
            return
        }
        val csvSplitter = ";"
        try {
            // bufferedWriter opens without append, so an existing file is overwritten and holds
            // only the header line.
            file.bufferedWriter(
                bufferSize = DEFAULT_BUFFER_SIZE,
                charset = Charsets.UTF_8
            ).use { out ->
                out.append(TextUtils.join(csvSplitter, list))
                out.append('\n')
            }
        } catch (e: Exception) {
            Log.e("CVSUtils", "Create CSV File With Header error!", e)
        }
    }

    fun readCSVFile(file: File, f: (line: String) -> Unit) {
        try {
            val bufferedReader = file.bufferedReader(Charsets.UTF_8, DEFAULT_BUFFER_SIZE)
            // forEachLine closes the reader after the last line.
            bufferedReader.forEachLine(f)
        } catch (e: Exception) {
            Log.e("CVSUtils", "Read CSV File error!", e)
        }
    }

    fun readCSVFile(inputStream: InputStream, delimiter: String, f: (header : List<String>, data: List<String>) -> Unit) {
        val csvSplitter = delimiter
        try {
            inputStream.bufferedReader(Charsets.UTF_8).use { bufferedReader ->
                val firstLine = bufferedReader.readLine() ?: return
                // split treats the delimiter as literal text, not a regex. Every later line is
                // split the same way and passed along with this same header list, so "x;y" gives
                // ["x","y"].
                val headerList = firstLine.split(csvSplitter)
                bufferedReader.forEachLine { f(headerList, it.split(csvSplitter)) }
            }
        } catch (e: Exception) {
            Log.e("CVSUtils", "Read CSV File error!", e)
        }
    }

}
