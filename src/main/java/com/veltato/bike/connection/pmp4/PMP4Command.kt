/*
 * Lists the commands the app can send to the PMP4 device. Each entry carries the text to write,
 * the read buffer size, the reply that marks success and flags that group it as a normal-mode,
 * FTP-mode or IAP-mode command. FTPManager.executeCommand reads command, successMessage,
 * isMultiResponseCommand and bufferSize to drive one exchange, and fromCommand turns text back
 * into an entry. Several entries share the same command text and differ only in the reply they
 * wait for, so the chosen entry, not the text, decides how a reply is judged.
 */
package com.veltato.bike.connection.pmp4

/**
 * The three mode flags and expectsBinaryResponse are var, so changing one on an entry changes it
 * for every user of that constant in the process. expectsBinaryResponse defaults to false and is
 * set by a trailing positional true on VEHICLE, DBS and SEED.
 */
enum class PMP4Command( val command: String,
                        val bufferSize: Int,
                        var isPrimaryCommand: Boolean,
                        var isFtpCommand: Boolean,
                        var isIapCommand: Boolean,
                        val successMessage: String?,
                        val isMultiResponseCommand: Boolean,
                        val description: String,
                        var expectsBinaryResponse: Boolean = false) {

    // Primary commands
    REAL_ON(                    command = "REAL ON",
                                bufferSize = 1024,
                                isPrimaryCommand = true,
                                isFtpCommand = false,
                                isIapCommand = false,
                                successMessage = PMP4Response.COMMAND_SUCCESS.message,
                                isMultiResponseCommand = false,
                                description = "Starts live data streaming from PMP4 to smartphone"
                            ),

    /**
     * Waits for the same success reply as REAL_ON but with a 512-byte read buffer instead of 1024.
     */
    REAL_OFF(                   command = "REAL OFF",
                                bufferSize = 512,
                                isPrimaryCommand = true,
                                isFtpCommand = false,
                                isIapCommand = false,
                                successMessage = PMP4Response.COMMAND_SUCCESS.message,
                                isMultiResponseCommand = false,
                                description = "Stops live data streaming from PMP4 to smartphone"
                            ),

    /**
     * The command text ends in a space. fromCommand compares the whole text, trailing space
     * included, so "TIMESET" alone returns null while "timeset " matches.
     */
    TIMESET(                    command = "TIMESET ",
                                bufferSize = 512,
                                isPrimaryCommand = true,
                                isFtpCommand = false,
                                isIapCommand = false,
                                successMessage = PMP4Response.COMMAND_SUCCESS.message,
                                isMultiResponseCommand = false,
                                description = "Sets the time for the bike, formatted <YEARMONTHDAY-HOUR-MIN-SEC>"
                            ),

    /**
     * successMessage is null, so no success text is supplied to sendCommandSync for this command.
     */
    NAV(                        command = "NAVI",
                                bufferSize = 512,
                                isPrimaryCommand = true,
                                isFtpCommand = false,
                                isIapCommand = false,
                                successMessage = null,
                                isMultiResponseCommand = false,
                                description = "Send navigation data from smartphone to PMP4"
                            ),
    /**
     * Its flags count it as a normal-mode command, unlike STORE, LIST, DELETE and RETRIEVE, which
     * carry isFtpCommand.
     */
    FTP(                        command = "FTP",
                                bufferSize = 512,
                                isPrimaryCommand = true,
                                isFtpCommand = false,
                                isIapCommand = false,
                                successMessage = PMP4Response.COMMAND_SUCCESS.message,
                                isMultiResponseCommand = false,
                                description = "Enters FTP mode for file transfer"
                            ),

    /**
     * Gets the largest read buffer of all entries, 2048 bytes.
     */
    HELP(                       command = "HELP",
                                bufferSize = 2048,
                                isPrimaryCommand = true,
                                isFtpCommand = false,
                                isIapCommand = false,
                                successMessage = PMP4Response.COMMAND_SUCCESS.message,
                                isMultiResponseCommand = false,
                                description = "Requests the list of available FTP commands (only in FTP mode)"
                            ),

    /**
     * Shares "QUIT" with QUIT_IAP but waits for SERVICE_READY's text instead of the common success
     * message. fromCommand("QUIT") always returns this entry because it is declared first.
     */
    QUIT_FTP(                   command = "QUIT",
                                bufferSize = 512,
                                isPrimaryCommand = true,
                                isFtpCommand = false,
                                isIapCommand = false,
                                successMessage = FTPResponseCode.SERVICE_READY.description,
                                isMultiResponseCommand = false,
                                description = "Exits FTP/IAP mode and returns to normal mode"
                            ),

    /**
     * Reachable only by naming the constant directly, since fromCommand stops at QUIT_FTP for the
     * same text.
     */
    QUIT_IAP(                   command = "QUIT",
                                bufferSize = 512,
                                isPrimaryCommand = true,
                                isFtpCommand = false,
                                isIapCommand = false,
                                successMessage = PMP4Response.COMMAND_SUCCESS.message,
                                isMultiResponseCommand = false,
                                description = "Exits FTP/IAP mode and returns to normal mode"
                            ),

    /**
     * Sends "STAT" and expects the common success message in a single reply.
     */
    STAT(                       command = "STAT",
                                bufferSize = 512,
                                isPrimaryCommand = true,
                                isFtpCommand = false,
                                isIapCommand = false,
                                successMessage = PMP4Response.COMMAND_SUCCESS.message,
                                isMultiResponseCommand = false,
                                description = "Exits FTP/IAP mode and returns to normal mode"
                            ),

    /**
     * Expects the code string "150". When executeCommand gets fileContent, it waits for this
     * before uploading through sendFileContent. Because it shares "STOR" with STORE_CONTENT,
     * fromCommand("STOR") returns this entry.
     */
    STORE(                      command = "STOR",
                                bufferSize = 1024,
                                isPrimaryCommand = false,
                                isFtpCommand = true,
                                isIapCommand = false,
                                successMessage = FTPResponseCode.FILE_STATUS_OKAY.code.toString(),
                                isMultiResponseCommand = false,
                                description = "Uploads a file to the PMP4 device for storage"
                            ),

    /**
     * Same text as STORE but waits for "250", the code sendFileContent also waits for after the
     * end marker.
     */
    STORE_CONTENT(              command = "STOR",
                                bufferSize = 1024,
                                isPrimaryCommand = false,
                                isFtpCommand = true,
                                isIapCommand = false,
                                successMessage = FTPResponseCode.FILE_ACTION_OKAY.code.toString(),
                                isMultiResponseCommand = false,
                                description = "Uploads a file to the PMP4 device for storage"
                            ),

    /**
     * The only entry flagged multi-response. Its success text, FILE_ACTION_OKAY's description, is
     * passed to sendCommandSync with isMultiResponse set.
     */
    LIST(                       command = "LIST",
                                bufferSize = 1024,
                                isPrimaryCommand = false,
                                isFtpCommand = true,
                                isIapCommand = false,
                                successMessage = FTPResponseCode.FILE_ACTION_OKAY.description,
                                isMultiResponseCommand = true,
                                description = "Get a list of files stored on the PMP4 device"
                            ),

    /**
     * Success is judged by COMMAND_OKAY's description text, not its numeric code.
     */
    DELETE(                     command = "DELE",
                                bufferSize = 1024,
                                isPrimaryCommand = false,
                                isFtpCommand = true,
                                isIapCommand = false,
                                successMessage = FTPResponseCode.COMMAND_OKAY.description,
                                isMultiResponseCommand = false,
                                description = "Delete a file on the PMP4 device"
                            ),

    /**
     * executeCommand never sends this through sendCommandSync. It requires a file name and goes to
     * retrieveFileContent, which uses the 2000-byte bufferSize as its read size and matches the
     * completion text itself.
     */
    RETRIEVE(                   command = "RETR",
                                bufferSize = 2000,
                                isPrimaryCommand = false,
                                isFtpCommand = true,
                                isIapCommand = false,
                                successMessage = FTPResponseCode.FILE_ACTION_OKAY.description,
                                isMultiResponseCommand = false,
                                description = "Delete a file on the PMP4 device"
                            ),

    /**
     * The unnamed final argument sets expectsBinaryResponse to true.
     */
    VEHICLE(                    command = "VEHICLE",
                                bufferSize = 512,
                                isPrimaryCommand = true,
                                isFtpCommand = false,
                                isIapCommand = false,
                                successMessage = "",
                                isMultiResponseCommand = false,
                                description = "Get the vehicle Information",
                                true
                            ),

    /**
     * Flagged as a primary command, while the entries after it carry isIapCommand instead.
     */
    IAP(                        command = "IAP",
            bufferSize = 512,
            isPrimaryCommand = true,
            isFtpCommand = false,
            isIapCommand = false,
            successMessage = PMP4Response.COMMAND_SUCCESS.message,
            isMultiResponseCommand = false,
            description = "Enters the IAP manager for feature unlock"
                            ),

    /**
     * Flagged isIapCommand and not primary, as are DBS, SEED, KEY and SETDBS.
     */
    VIN(                        command = "VIN GET",
                                bufferSize = 512,
                                isPrimaryCommand = false,
                                isFtpCommand = false,
                                isIapCommand = true,
                                successMessage = "",
                                isMultiResponseCommand = false,
                                description = "Get the bike vin number"
                            ),

    /**
     * Shares the PPUCFG prefix with SETDBS but sends " GET" after it. Its trailing true marks a
     * binary response.
     */
    DBS(                        command = "PPUCFG GET",
                                bufferSize = 512,
                                isPrimaryCommand = false,
                                isFtpCommand = false,
                                isIapCommand = true,
                                successMessage = "",
                                isMultiResponseCommand = false,
                                description = "Get the bike PPUCFG state",
                                true),

    /**
     * The trailing true sets expectsBinaryResponse, as for VEHICLE and DBS.
     */
    SEED(                       command = "SEED",
                                bufferSize = 512,
                                isPrimaryCommand = false,
                                isFtpCommand = false,
                                isIapCommand = true,
                                successMessage = "",
                                isMultiResponseCommand = false,
                                description = "Get a seed for feature unlock",
                                true),

    /**
     * Like TIMESET, its text ends in a space that fromCommand must match exactly.
     */
    KEY(                        command = "KEY ",
                                bufferSize = 512,
                                isPrimaryCommand = false,
                                isFtpCommand = false,
                                isIapCommand = true,
                                successMessage = PMP4Response.COMMAND_SUCCESS.message,
                                isMultiResponseCommand = false,
                                description = "Send a key for feature unlock"
                            ),

    /**
     * Also ends in a space, and waits for the common success message like KEY.
     */
    SETDBS(                     command = "PPUCFG ",
                                bufferSize = 512,
                                isPrimaryCommand = false,
                                isFtpCommand = false,
                                isIapCommand = true,
                                successMessage = PMP4Response.COMMAND_SUCCESS.message,
                                isMultiResponseCommand = false,
                                description = "Set the bike PPUCFG state value");

    companion object {
        /**
         * Returns the first declared entry whose command text equals the input ignoring case, or
         * null. For example, "real on" yields REAL_ON, "QUIT" yields QUIT_FTP, "STOR" yields
         * STORE, and "REAL" yields null because partial text never matches.
         */
        fun fromCommand(command: String): PMP4Command? {
            return values().find { it.command.equals(command, ignoreCase = true) }
        }
    }
}
