package eldelor.jce.crypto.engines;

public class DESCipherEngine extends org.bouncycastle.crypto.engines.DESEngine {
}
