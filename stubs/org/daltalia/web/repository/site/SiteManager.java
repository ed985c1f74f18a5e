/*
 * Stand-in for the CMS's SiteManager, which cannot be had: the sites are the lines "siteName=skinId" of the
 * file "sites.properties" of the data folder.
 */
package org.daltalia.web.repository.site;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;
import org.apache.avalon.framework.thread.ThreadSafe;

/**
 * Gives the sites
 */
public class SiteManager implements Configurable, ThreadSafe
{
    /** Avalon Role */
    public static final String ROLE = SiteManager.class.getName();
    
    private File _sitesFile;
    
    public void configure(Configuration configuration) throws ConfigurationException
    {
        this._sitesFile = new File(configuration.getChild("data").getValue(), "sites.properties");
    }
    
    /**
     * @param siteName the site name
     * @return the site, or null if there is none of that name
     * @throws IOException if the sites cannot be read
     */
    public Site getSite(String siteName) throws IOException
    {
        Properties sites = new Properties();
        try (InputStream is = new FileInputStream(this._sitesFile))
        {
            sites.load(is);
        }
        String skinId = sites.getProperty(siteName);
        return skinId != null ? new Site(skinId) : null;
    }
}
