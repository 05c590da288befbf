/*
 * Named commands, each holding the Tag that Tag.get resolves for its name, plus an argument and a
 * client that callers set later.
 */
package com.tortavex.base;

public class Command {

    /**
     * Resolved once, when the command is constructed.
     */
    public Tag tag;
    /**
     * Left null by the constructor; holds whatever a caller assigns.
     */
    public Object arg;
    /**
     * Left null by the constructor until a caller assigns it.
     */
    public MenuClient client;

    public Command(String tagName) {
        tag = Tag.get(tagName);
    }

    /**
     * Each static field is one shared instance built when the class initializes, in textual order,
     * so Tag.get must already resolve every one of these names at that moment. Because arg and
     * client are public and mutable, a value written on one of these instances is visible to all
     * code that uses it, and since the fields are not final they can be reassigned too.
     */
    public static Command ABOUT           = new Command("ABOUT");
    public static Command BLOCK_STYLE_CMD = new Command("BLOCK_STYLE_CMD");
    public static Command CLEAR_RECENT    = new Command("CLEAR_RECENT");
    public static Command COPY            = new Command("COPY");
    public static Command CUT             = new Command("CUT");
    public static Command ERROR_LOG       = new Command("ERROR_LOG");
    public static Command EXIT            = new Command("EXIT");
    public static Command FILE_CLOSE      = new Command("FILE_CLOSE");
    public static Command FILE_OPEN       = new Command("FILE_OPEN");
    public static Command FILE_SAVE       = new Command("FILE_SAVE");
    public static Command FILE_SAVE_AS    = new Command("FILE_SAVE_AS");
    public static Command HELP            = new Command("HELP");
    public static Command INSERT_PAGE     = new Command("INSERT_PAGE");
    public static Command LEXICON_CMD     = new Command("LEXICON_CMD");
    public static Command LOAD_FILE_CMD   = new Command("LOAD_FILE_CMD");
    public static Command NEW_FILE_CMD    = new Command("NEW_FILE_CMD");
    public static Command PAGE_SETUP      = new Command("PAGE_SETUP");
    public static Command PASTE           = new Command("PASTE");
    public static Command PREFERENCES     = new Command("PREFERENCES");
    public static Command PRINT           = new Command("PRINT");
    public static Command REDO            = new Command("REDO");
    public static Command REGISTER        = new Command("REGISTER");
    public static Command SELECT_ALL      = new Command("SELECT_ALL");
    public static Command SPAN_STYLE_CMD  = new Command("SPAN_STYLE_CMD");
    public static Command TEMPLATE        = new Command("TEMPLATE");
    public static Command TEXT_BOLD       = new Command("TEXT_BOLD");
    public static Command TEXT_ITALIC     = new Command("TEXT_ITALIC");
    public static Command TEXT_UNDERLINE  = new Command("TEXT_UNDERLINE");
    public static Command TEXT_LEFT       = new Command("TEXT_LEFT");
    public static Command TEXT_CENTER     = new Command("TEXT_CENTER");
    public static Command TEXT_RIGHT      = new Command("TEXT_RIGHT");
    public static Command TEXT_NONE       = new Command("TEXT_NONE");
    public static Command TOOL_COUNT      = new Command("TOOL_COUNT");
    public static Command TOOL_FIND       = new Command("TOOL_FIND");
    public static Command TOOL_SPELL      = new Command("TOOL_SPELL");
    public static Command TOOL_TEMPLATE   = new Command("TOOL_TEMPLATE");
    public static Command UNDO            = new Command("UNDO");
    public static Command UPDATES         = new Command("UPDATES");
    public static Command WINDOW_CMD      = new Command("WINDOW_CMD");

}
