/*
 * Implements TokenStore by building its values from calls to StringDecryptor and CallDispatch
 * instead of stored fields. getPrimaryToken and getDisplayName work in two steps: a dispatch with
 * TOKEN_READ_CODE reads raw bytes for a name, then a dispatch with TOKEN_DECODE_CODE turns those
 * bytes into the returned string. Array sizes, indexes and mode values in these calls come from
 * decrypted strings parsed as integers, each compared with a small bound. Any failure in either
 * step reaches the caller unchanged through rethrow.
 */
package unnamed;

public class SimpleTokenStore
  implements TokenStore
{
  /**
   * Both fields are computed once per instance when it is constructed.
   */
  public final String primaryToken = StringDecryptor.decryptAlt(new byte[]{}, 482699494, 632089798, -1287261528, false);
  public final String secondaryToken = StringDecryptor.decryptAlt(715085604, -511548190, new byte[]{}, 109031098, false);
  
  @Override
  public boolean isReady()
  {
    // Integer.parseInt throws NumberFormatException if the decrypted text is not a decimal
    // integer, and that exception reaches the caller.
    boolean result = Integer.parseInt(StringDecryptor.decryptAlt(1007945512, new byte[]{}, -1098969305, 1255710527, false)) > 0;
    return result;
  }
  
  @Override
  public String getPrimaryToken()
    throws TokenStore.TokenException
  {
    try
    {
      // The first argument is computed by the same call as the primaryToken field; the argument
      // array has one or two slots, depending on the parsed value.
      byte[] raw = (byte[])CallDispatch.dispatch(StringDecryptor.decryptAlt(new byte[]{}, 482699494, 632089798, -1287261528, false), CallDispatch.TOKEN_READ_CODE, new Object[Integer.parseInt(StringDecryptor.decryptWide(1972852000, 388742705, new byte[]{}, -361940184, -1404104446, false)) > 1 ? 1 : 0]);
      // Each mode expression yields one of two fixed values, chosen by whether the parsed number
      // passes its bound.
      int mode = Integer.parseInt(StringDecryptor.decryptAlt(new byte[]{}, 1884863685, 1061627485, 916025273, false)) > 3 ? 3 : 2;
      int code = CallDispatch.TOKEN_DECODE_CODE;
      Object[] args = new Object[Integer.parseInt(StringDecryptor.decryptAlt(new byte[]{}, 1884863685, 1061627485, 916025273, false)) > 3 ? 3 : 2];
      // Each index expression picks slot 0 or 1 from its own parsed value.
      args[Integer.parseInt(StringDecryptor.decryptWide(1972852000, 388742705, new byte[]{}, -361940184, -1404104446, false)) > 1 ? 1 : 0] = raw;
      args[Integer.parseInt(StringDecryptor.decryptAlt(1007945512, new byte[]{}, -1098969305, 1255710527, false)) > 0 ? 1 : 0] = mode;
      byte[] decoded = (byte[])CallDispatch.dispatch(null, code, args);
      // The decoded bytes become a String in the platform's default charset.
      return new String(decoded);
    }
    catch (Throwable thrown)
    {
      // Catching Throwable here also catches TokenException and errors, which leave the method
      // unwrapped.
      throw rethrow(thrown);
    }
  }
  
  @Override
  public void setPrimaryToken(String token)
    throws TokenStore.TokenException
  {
  }
  
  @Override
  public String getSecondaryToken()
    throws TokenStore.TokenException
  {
    // Computed by the same call as the primaryToken field.
    String str = StringDecryptor.decryptAlt(new byte[]{}, 482699494, 632089798, -1287261528, false);
    
    return str;
  }
  
  @Override
  public void setSecondaryToken(String token)
    throws TokenStore.TokenException
  {
  }
  
  @Override
  public String getDisplayName()
    throws TokenStore.TokenException
  {
    try
    {
      // The name read here is computed by the same call as the secondaryToken field.
      byte[] raw = (byte[])CallDispatch.dispatch(StringDecryptor.decryptAlt(715085604, -511548190, new byte[]{}, 109031098, false), CallDispatch.TOKEN_READ_CODE, new Object[Integer.parseInt(StringDecryptor.decryptWide(1972852000, 388742705, new byte[]{}, -361940184, -1404104446, false)) > 1 ? 1 : 0]);
      int mode = Integer.parseInt(StringDecryptor.decryptAlt(new byte[]{}, 1884863685, 1061627485, 916025273, false)) > 1 ? 2 : 1;
      int code = CallDispatch.TOKEN_DECODE_CODE;
      Object[] args = new Object[Integer.parseInt(StringDecryptor.decryptAlt(new byte[]{}, 1884863685, 1061627485, 916025273, false)) <= 1 ? 1 : 2];
      args[Integer.parseInt(StringDecryptor.decryptWide(1972852000, 388742705, new byte[]{}, -361940184, -1404104446, false)) > 1 ? 1 : 0] = raw;
      args[Integer.parseInt(StringDecryptor.decryptAlt(1007945512, new byte[]{}, -1098969305, 1255710527, false)) > 0 ? 1 : 0] = mode;
      byte[] decoded = (byte[])CallDispatch.dispatch(null, code, args);
      return new String(decoded);
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }
  
  @Override
  public void setDisplayName(String name)
    throws TokenStore.TokenException
  {
  }
  
  @Override
  public String getSlotName()
    throws TokenStore.TokenException
  {
    // Computed by the same call as the secondaryToken field.
    String str = StringDecryptor.decryptAlt(715085604, -511548190, new byte[]{}, 109031098, false);
    return str;
  }
  
  @Override
  public void setSlotName(String name)
    throws TokenStore.TokenException
  {
  }
  
  @Override
  public String getVersion()
  {
    String str = StringDecryptor.decryptWide(-308778520, 1273363445, 2041152095, 65277703, new byte[]{}, false);
    return str;
  }
  
  /** Rethrows any throwable without declaring it. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown)
    throws T
  {
    // Because T is erased, the cast is never checked, so the original throwable, checked or not,
    // leaves the method as it is; the RuntimeException return type lets callers write "throw
    // rethrow(t)" and keep the compiler's flow analysis satisfied.
    throw (T) thrown;
  }
}
