/*
 * Descriptor for one plugin, parsed by Gson from the plugin JSON, with an extra local file path
 * added afterwards. With a default Gson, JSON keys match the field names here; the snake_case
 * labels in toString are for display only. PluginManager reads type to decide loading order and
 * category, and it fills dexPath after parsing.
 */
package app.plugin.info;

public class PluginInfo {
    /**
     * Gson skips transient fields by default, so this field is never read from JSON and is set
     * only through setDexPath.
     */
    private transient String dexPath;// 本地存放位置

    private String code;
    private String pluginName;
    private String updateDesc;
    private String url;
    private float version;
    private String sign;
    private String md5;
    /**
     * Used as both priority and category: lower values load first, and values below 100 are not
     * loaded at all.
     */
    private int type;
    private int hasSo;

    public void setVersion(float version) {
        this.version = version;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPluginName() {
        return pluginName;
    }

    public String getSign() {
        return sign;
    }

    public int getHasSo() {
        return hasSo;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Includes dexPath, so the output after PluginManager sets it also shows the local file
     * location.
     */
    @Override
    public String toString() {
        return "SdkPluginInfo{" +
                "dexPath='" + dexPath + '\'' +
                ", code='" + code + '\'' +
                ", plugin_name='" + pluginName + '\'' +
                ", update_desc='" + updateDesc + '\'' +
                ", url='" + url + '\'' +
                ", version=" + version +
                ", sign='" + sign + '\'' +
                ", md5='" + md5 + '\'' +
                ", type=" + type +
                ", has_so=" + hasSo +
                '}';
    }

    public float getVersion() {
        return version;
    }

    public void setHasSo(int hasSo) {
        this.hasSo = hasSo;
    }

    public String getDexPath() {
        return dexPath;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getMd5() {
        return md5;
    }

    public int getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public void setDexPath(String path) {
        this.dexPath = path;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
