// Stand-in for the second ad network SDK, which is not served: the data its server is given to verify
// a reward.
package com.qq.e.ads.rewardvideo;

public class ServerSideVerificationOptions {

    public static class Builder {

        /**
         * Both setters drop their argument, so built options carry nothing.
         */
        public Builder setCustomData(String customData) {
            return this;
        }

        public Builder setUserId(String userId) {
            return this;
        }

        public ServerSideVerificationOptions build() {
            return new ServerSideVerificationOptions();
        }
    }
}
