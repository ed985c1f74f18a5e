/*
 * Stand-in for the CMS's Site, which cannot be had: a site and the id of its skin.
 */
package org.daltalia.web.repository.site;

/**
 * A site
 */
public class Site
{
    private String _skinId;
    
    /**
     * @param skinId the id of the site's skin
     */
    public Site(String skinId)
    {
        this._skinId = skinId;
    }
    
    public String getSkinId()
    {
        return this._skinId;
    }
}
