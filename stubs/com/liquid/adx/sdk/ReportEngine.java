/*
 * Stand-in for the ad-mediation SDK (com.liquid.adx): the report engine handed to AdTool's Builder.
 * The project only passes it on, so it declares nothing.
 */
package com.liquid.adx.sdk;

public interface ReportEngine {
}
