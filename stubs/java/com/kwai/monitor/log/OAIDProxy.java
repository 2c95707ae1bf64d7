// Stand-in for the ad-attribution SDK's OAIDProxy (com.kwai.monitor.log): the app hands it the
// device's OAID. Not the vendor's code; written from InnerSdkManager.initTurboAgent.
package com.kwai.monitor.log;

public interface OAIDProxy {
    String getOAID();
}
