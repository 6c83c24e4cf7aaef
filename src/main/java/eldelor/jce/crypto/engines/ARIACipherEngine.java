package eldelor.jce.crypto.engines;

public class ARIACipherEngine extends org.bouncycastle.crypto.engines.ARIAEngine {
}
