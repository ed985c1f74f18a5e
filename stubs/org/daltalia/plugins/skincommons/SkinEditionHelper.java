/*
 * Stand-in for the CMS's SkinEditionHelper, which cannot be had: the temporary edition copy of a skin is the
 * folder "skins/<skin>" of the data folder, and its file "model.txt" holds the name of its model.
 */
package org.daltalia.plugins.skincommons;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;
import org.apache.avalon.framework.thread.ThreadSafe;

/**
 * Gives the temporary edition copy of a skin
 */
public class SkinEditionHelper implements Configurable, ThreadSafe
{
    /** Avalon Role */
    public static final String ROLE = SkinEditionHelper.class.getName();
    
    private File _skinsDir;
    
    public void configure(Configuration configuration) throws ConfigurationException
    {
        this._skinsDir = new File(configuration.getChild("data").getValue(), "skins");
    }
    
    /**
     * @param skinName the skin name
     * @return the folder of the skin's temporary edition copy
     */
    public File getTempDirectory(String skinName)
    {
        return new File(this._skinsDir, skinName);
    }
    
    /**
     * @param skinName the skin name
     * @return the name of the model of the skin's temporary edition copy
     * @throws IOException if it cannot be read
     */
    public String getTempModel(String skinName) throws IOException
    {
        File modelFile = new File(getTempDirectory(skinName), "model.txt");
        return new String(Files.readAllBytes(modelFile.toPath()), StandardCharsets.UTF_8).trim();
    }
}
