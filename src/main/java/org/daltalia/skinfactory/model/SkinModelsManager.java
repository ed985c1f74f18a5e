package org.daltalia.skinfactory.model;

import java.io.File;

import org.apache.avalon.framework.configuration.Configurable;
import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;
import org.apache.avalon.framework.thread.ThreadSafe;
import org.apache.cocoon.ProcessingException;

/**
 * Manager of the skin models, found under the "models" folder of the data folder
 */
public class SkinModelsManager implements Configurable, ThreadSafe
{
    /** Avalon Role */
    public static final String ROLE = SkinModelsManager.class.getName();
    
    private File _modelsDir;
    
    public void configure(Configuration configuration) throws ConfigurationException
    {
        // getValue() throws when "data" is missing or empty. For example, data "/srv/d" gives
        // models under "/srv/d/models".
        this._modelsDir = new File(configuration.getChild("data").getValue(), "models");
    }
    
    /**
     * Get a model
     * @param modelName the model name
     * @return the model or null if it does not exist
     * @throws ProcessingException if the model's descriptor cannot be read
     */
    public SkinModel getModel(String modelName) throws ProcessingException
    {
        File modelDir = new File(this._modelsDir, modelName);
        // A name that denotes no folder, including one that denotes a plain file, counts as no
        // model.
        if (!modelDir.isDirectory())
        {
            return null;
        }
        
        try
        {
            return new SkinModel(modelDir);
        }
        catch (Exception e)
        {
            throw new ProcessingException("Unable to read the model '" + modelName + "'", e);
        }
    }
}
