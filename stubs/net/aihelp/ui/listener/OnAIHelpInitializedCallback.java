// Stand-in for the AIHelp support SDK's init callback (a support service, not rebuilt here).
package net.aihelp.ui.listener;

public interface OnAIHelpInitializedCallback {

    void onAIHelpInitialized();
}
