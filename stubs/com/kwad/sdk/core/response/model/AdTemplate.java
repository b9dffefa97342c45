/*
 * Stand-in for the KS ad SDK (com.kwad.sdk): the ad response record, a template holding the ads it
 * delivers. The project reads it by reflection from the loaded ad objects.
 */
package com.kwad.sdk.core.response.model;

import java.util.ArrayList;
import java.util.List;

public class AdTemplate {

    public List<AdInfo> adInfoList = new ArrayList<>();
}
