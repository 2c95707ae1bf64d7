/*
 * Holds a single CertType that can be set at construction or later; it may be null.
 */
package app.sdk.session.model;

public class CertState {
    private CertType certType;

    public CertState(){

    }

    public CertType getCertType() {
        return certType;
    }

    public CertState(CertType certType) {
        this.certType = certType;
    }

    public void setCertType(CertType cert) {
        certType=cert;
    }
}
