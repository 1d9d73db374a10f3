// Stand-in for the AIHelp support SDK's conversation settings (a support service, not rebuilt here).
package net.aihelp.config;

import net.aihelp.config.enums.ConversationIntent;

public final class ConversationConfig {

    public final boolean alwaysShowHumanSupportButtonInBotPage;
    public final ConversationIntent conversationIntent;

    private ConversationConfig(boolean alwaysShowHumanSupportButtonInBotPage, ConversationIntent conversationIntent) {
        this.alwaysShowHumanSupportButtonInBotPage = alwaysShowHumanSupportButtonInBotPage;
        this.conversationIntent = conversationIntent;
    }

    public static final class Builder {

        private boolean alwaysShowHumanSupportButtonInBotPage;
        private ConversationIntent conversationIntent;

        public Builder setAlwaysShowHumanSupportButtonInBotPage(boolean show) {
            this.alwaysShowHumanSupportButtonInBotPage = show;
            return this;
        }

        public Builder setConversationIntent(ConversationIntent intent) {
            this.conversationIntent = intent;
            return this;
        }

        public ConversationConfig build() {
            return new ConversationConfig(alwaysShowHumanSupportButtonInBotPage, conversationIntent);
        }
    }
}
