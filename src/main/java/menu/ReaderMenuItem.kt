package menu

/** The entries of the PDF reader's menu. */
enum class ReaderMenuItem { PUREEPAPER, DORLANOR, SEARCH, DEBUG_XML_SHOWPAGE, DEBUG_XML_SHOWALL, DEBUG_TEST_TOOLTIP }
