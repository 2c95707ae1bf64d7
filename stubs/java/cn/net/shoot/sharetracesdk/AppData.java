// Stand-in for the install-attribution SDK's AppData (cn.net.shoot.sharetracesdk): the parameters
// an install carried, e.g. "ddm=abc". Not the vendor's code; written from InnerSdkManager.initSdk.
package cn.net.shoot.sharetracesdk;

public class AppData {
    private final String paramsData;

    public AppData(String paramsData) {
        this.paramsData = paramsData;
    }

    public String getParamsData() {
        return paramsData;
    }

    @Override
    public String toString() {
        return "AppData{paramsData='" + paramsData + "'}";
    }
}
