/*
 * Build number and date that Alchemy.Initialize prints and stores.
 */
package alchemy;

public class BuildInfo
{
    static final int BUILD_NUM = 87;
    static final String BUILD_DATE = "Mon Jul 29 10:03:25 2002";
}
