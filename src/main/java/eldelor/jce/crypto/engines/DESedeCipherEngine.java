package eldelor.jce.crypto.engines;

public class DESedeCipherEngine extends org.bouncycastle.crypto.engines.DESedeEngine {
}
