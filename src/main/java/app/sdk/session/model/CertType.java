/*
 * Pairs an integer type with a cert string as a Serializable value, whose toString prints both
 * fields for logging.
 */
package app.sdk.session.model;

import java.io.Serializable;

//认证类型的数据
public class CertType implements Serializable {

    public String cert;
    public int type;

    public CertType(int type, String cert) {
        this.type = type;
        this.cert = cert;
    }

    @Override
    public String toString() {
        return "CertType{" +
                "cert='" + cert + '\'' +
                ", type=" + type +
                '}';
    }
}
