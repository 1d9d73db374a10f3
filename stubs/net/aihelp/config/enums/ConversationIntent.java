// Stand-in for the AIHelp support SDK's conversation entry (a support service, not rebuilt here).
package net.aihelp.config.enums;

public enum ConversationIntent {
    HUMAN_SUPPORT
}
