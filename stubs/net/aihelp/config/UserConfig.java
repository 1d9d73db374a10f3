// Stand-in for the AIHelp support SDK's user settings (a support service, not rebuilt here).
package net.aihelp.config;

public final class UserConfig {

    public final String userId;
    public final String userName;

    private UserConfig(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public static final class Builder {

        private String userId;
        private String userName;

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public UserConfig build() {
            return new UserConfig(userId, userName);
        }
    }
}
