// Stand-in for the AIHelp support SDK (a support service with a server, not rebuilt here): init makes it
// initialized and tells the callback; a conversation starts the support page (action ACTION_SUPPORT)
// carrying the app's keys, the user last given and the conversation settings.
package net.aihelp.init;

import android.content.Context;
import android.content.Intent;

import net.aihelp.config.ConversationConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;

public final class AIHelpSupport {

    public static final String ACTION_SUPPORT = "net.aihelp.SUPPORT";

    private static Context context;
    private static String appKey;
    private static String domain;
    private static String appId;
    private static OnAIHelpInitializedCallback callback;
    private static UserConfig user = new UserConfig.Builder().build();

    /**
     * Unlike the AIHelp SDK, which reports readiness after reaching its server, this call marks it
     * ready and runs any callback at once on the caller's thread.
     */
    public static synchronized void init(Context context, String appKey, String domain, String appId) {
        AIHelpSupport.context = context;
        AIHelpSupport.appKey = appKey;
        AIHelpSupport.domain = domain;
        AIHelpSupport.appId = appId;
        if (callback != null) {
            callback.onAIHelpInitialized();
        }
    }

    public static synchronized void setOnAIHelpInitializedCallback(OnAIHelpInitializedCallback callback) {
        AIHelpSupport.callback = callback;
        if (context != null) {
            callback.onAIHelpInitialized();
        }
    }

    public static synchronized void updateUserInfo(UserConfig userConfig) {
        user = userConfig;
    }

    public static synchronized void showConversation(ConversationConfig config) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(ACTION_SUPPORT).setPackage(context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("appKey", appKey).putExtra("domain", domain).putExtra("appId", appId)
                .putExtra("userId", user.userId).putExtra("userName", user.userName)
                .putExtra("alwaysShowHumanSupportButtonInBotPage", config.alwaysShowHumanSupportButtonInBotPage)
                .putExtra("conversationIntent", String.valueOf(config.conversationIntent)));
    }
}
