/*
 * Fixed string error codes, "101" to "107", that register services pass with the failures they
 * raise.
 */
package dk.jalrovel.minlog.api;

/**
 *
 * Fixed error codes
 *
 */
public class ErrorCodes {
  /**
   * DevelopmentRegisterService uses this when addRegistrations runs before init.
   */
  public static final String GENERAL_ERROR = "101";
  public static final String VALIDATION_ERROR = "102";
  public static final String UNKNOWN_IDENTIFIER_SRC = "103";
  public static final String DUPLICATE = "104";
  public static final String MAX_ALLOWED_SIZE_ERROR = "105";
  public static final String MAX_ALLOWED_SIZE_PAGING_ERROR = "106";
  public static final String SECURITY_ERROR = "107";

}
