/*
 * Maps the numeric reply codes of the device's FTP-style protocol to names and reply texts.
 * PMP4Command and FTPManager use these values to recognise replies: some commands expect the code
 * as a string, others the description text. Editing a description therefore changes which device
 * replies count as success. COMMAND_OKAY's description is the success text for DELETE.
 */
package com.veltato.bike.connection.pmp4

enum class FTPResponseCode(val code: Int, val description: String) {

    // 1xx - Positive Preliminary Replies
    RESTART_MARKER(110, "Restart marker reply."),
    SERVICE_READY_IN_MINUTES(120, "Service ready in nnn minutes."),
    DATA_CONNECTION_ALREADY_OPEN(125, "Data connection already open; transfer starting."),
    /**
     * Its description is also the text retrieveFileContent looks for when stripping the leading
     * 53-byte reply of a download.
     */
    FILE_STATUS_OKAY(150, "File status okay; about to open data connection."),


    // 2xx - Positive Completion Replies
    COMMAND_OKAY(200, "Command okay."),
    COMMAND_NOT_IMPLEMENTED(202, "Command not implemented, superfluous at this site."),
    SYSTEM_STATUS(211, "System status, or system help reply."),
    DIRECTORY_STATUS(212, "Directory status."),
    FILE_STATUS(213, "File status."),
    HELP_MESSAGE(214, "Help message."),
    NAME_SYSTEM_TYPE(215, "NAME system type."),
    /**
     * The description is the success text QUIT_FTP waits for.
     */
    SERVICE_READY(220, "Service ready for new user."),
    SERVICE_CLOSING_CONTROL_CONNECTION(221, "Service closing control connection."),
    DATA_CONNECTION_OPEN(225, "Data connection open; no transfer in progress."),
    CLOSING_DATA_CONNECTION(226, "Closing data connection. Requested file action successful."),
    ENTERING_PASSIVE_MODE(227, "Entering Passive Mode."),
    USER_LOGGED_IN(230, "User logged in, proceed."),
    /**
     * The code, as the string "250", is what sendFileContent and STORE_CONTENT wait for. The
     * description is the success text for LIST and RETRIEVE, and, prefixed by "250 ", it is the
     * end text of a download in retrieveFileContent.
     */
    FILE_ACTION_OKAY(250, "Requested file action okay, completed."),
    PATHNAME_CREATED(257, "PATHNAME created."),

    // 3xx - Positive Intermediate Replies
    USER_NAME_OKAY_NEED_PASSWORD(331, "User name okay, need password."),
    NEED_ACCOUNT_FOR_LOGIN(332, "Need account for login."),
    FILE_ACTION_PENDING(350, "Requested file action pending further information."),

    // 4xx - Transient Negative Completion Replies
    SERVICE_NOT_AVAILABLE(421, "Service not available."),
    CANNOT_OPEN_DATA_CONNECTION(425, "Can't open data connection."),
    CONNECTION_CLOSED(426, "Connection closed; transfer aborted."),
    FILE_ACTION_NOT_TAKEN(450, "Requested file action not taken."),
    ACTION_ABORTED(451, "Requested action aborted: local error in processing."),
    INSUFFICIENT_STORAGE(452, "Requested action not taken. Insufficient storage space in system."),

    // 5xx - Permanent Negative Completion Replies
    COMMAND_UNRECOGNIZED(500, "Syntax error, command unrecognized."),
    SYNTAX_ERROR_IN_PARAMETERS(501, "Syntax error in parameters or arguments."),
    COMMAND_NOT_IMPLEMENTED_FOR_PARAMETER(502, "Command not implemented."),
    BAD_SEQUENCE_OF_COMMANDS(503, "Bad sequence of commands."),
    COMMAND_NOT_IMPLEMENTED_FOR_PARAMETER_2(504, "Command not implemented for that parameter."),
    NOT_LOGGED_IN(530, "Not logged in."),
    NEED_ACCOUNT_FOR_STORING_FILES(532, "Need account for storing files."),
    FILE_NOT_FOUND(550, "Requested action not taken. File unavailable."),
    PAGE_TYPE_UNKNOWN(551, "Requested action aborted: page type unknown."),
    EXCEEDED_STORAGE_ALLOCATION(552, "Requested file action aborted: exceeded storage allocation."),
    FILE_NAME_NOT_ALLOWED(553, "Requested action not taken. File name not allowed."),

    // Unknown Response
    UNKNOWN(-1, "Unknown response code.");

    companion object {
        /**
         * Searches all entries in order. Codes are unique, so at most one matches, and an unlisted
         * code such as 999 yields UNKNOWN.
         */
        fun fromCode(code: Int): FTPResponseCode {
            return values().find { it.code == code } ?: UNKNOWN
        }
    }
}
