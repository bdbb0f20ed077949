package com.welvelix.cloud.determinant;

import com.welvelix.cloud.determinant.bind.TenantDeterminantBinder;
import com.welvelix.cloud.determinant.internal.DefaultTenantDeterminantFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This  singleton class is a proxy to handle different implementation of  TenantDeterminant
 */
public class TenantDeterminatFactory {

  private static final Logger LOG = LoggerFactory.getLogger(TenantDeterminatFactory.class); 
  /**
   * Resolved once at class initialization. LOG is declared above so it is set before
   * getFactorySafe logs; swapping these two lines would make getFactorySafe fail on a null logger.
   */
  private static final TenantDeterminantFactory realFactory  = getFactorySafe();

  private TenantDeterminatFactory() {
  }

  /**
   * Gets an instance of TenantDeterminantFactory from the TenantDeterminantBinder.
   * Return an instance of DefaultTenantDeterminantFactory if the binder is not available. 
   *
   * @return an instance of TenantDeterminantFactory 
   */
  private static TenantDeterminantFactory getFactorySafe(){
    TenantDeterminantFactory result;
    try{
      result =  TenantDeterminantBinder.getInstance().getTenantDeterminantFactory();
    } catch (NoClassDefFoundError e){
      result = new DefaultTenantDeterminantFactory ();
    }
    
    LOG.debug("{} instance  of TenantDeterminantFactory is used", result.getClass().getName());
    return result;
  }
  
  /**
   * @return an instance of TenantDeterminant
   */
  public static TenantDeterminant  getTenantDeterminant () {
    return realFactory.getTenantDeterminant();
  }

}
