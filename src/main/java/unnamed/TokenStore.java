/*
 * Declares a store for four named string values, each with a getter and a setter that may throw
 * the nested checked TokenException. It also has a readiness check and a version query, which are
 * the only two methods that throw no checked exception.
 */
package unnamed;

public abstract interface TokenStore
{
  /**
   * A checked exception that carries only a message.
   */
  public class TokenException
  extends Exception
{
  public TokenException(String msg)
  {
    super(msg);
  }
}
  
  public abstract boolean isReady();
  
  public abstract String getPrimaryToken()
  throws TokenStore.TokenException;
  
  public abstract void setPrimaryToken(String value)
  throws TokenStore.TokenException;
  
  public abstract String getSecondaryToken()
  throws TokenStore.TokenException;
  
  public abstract void setSecondaryToken(String value)
  throws TokenStore.TokenException;
  
  public abstract String getDisplayName()
  throws TokenStore.TokenException;
  
  public abstract void setDisplayName(String value)
  throws TokenStore.TokenException;
  
  public abstract String getSlotName()
  throws TokenStore.TokenException;
  
  public abstract void setSlotName(String value)
  throws TokenStore.TokenException;
  
  public abstract String getVersion();
}
