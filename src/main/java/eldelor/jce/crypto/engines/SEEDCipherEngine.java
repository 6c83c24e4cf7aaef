package eldelor.jce.crypto.engines;

public class SEEDCipherEngine extends org.bouncycastle.crypto.engines.SEEDEngine {
}
