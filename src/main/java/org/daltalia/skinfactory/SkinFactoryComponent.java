package org.daltalia.skinfactory;

import java.util.Collections;
import java.util.Map;

import org.daltalia.skinfactory.model.SkinModel;
import org.daltalia.skinfactory.model.SkinModelsManager;
import org.daltalia.skinfactory.parameters.SkinParameter;
import org.apache.avalon.framework.service.ServiceException;
import org.apache.avalon.framework.service.ServiceManager;
import org.apache.avalon.framework.service.Serviceable;
import org.apache.avalon.framework.thread.ThreadSafe;
import org.apache.cocoon.ProcessingException;

/**
 * Component giving access to the parameters of the skin models
 */
public class SkinFactoryComponent implements Serviceable, ThreadSafe
{
    /** Avalon Role */
    public static final String ROLE = SkinFactoryComponent.class.getName();
    
    private SkinModelsManager _modelsManager;
    
    /**
     * Called once by the container before any lookup. The manager is then shared by every thread
     * using this component, and SkinModelsManager is itself ThreadSafe.
     */
    public void service(ServiceManager smanager) throws ServiceException
    {
        this._modelsManager = (SkinModelsManager) smanager.lookup(SkinModelsManager.ROLE);
    }
    
    /**
     * Get the parameters of a model
     * @param modelName the model name
     * @return the parameters by id, in the descriptor's order; empty if the model does not exist
     * @throws ProcessingException if the model's descriptor cannot be read
     */
    public Map<String, SkinParameter> getModelParameters(String modelName) throws ProcessingException
    {
        // The manager builds a new SkinModel on every call, so the descriptor is read again each
        // time and nothing is cached here.
        SkinModel model = this._modelsManager.getModel(modelName);
        if (model == null)
        {
            // An immutable empty map rather than null, so callers can iterate it or call get()
            // without a check.
            return Collections.emptyMap();
        }
        return model.getParameters();
    }
    
    /**
     * Get a parameter of a model
     * @param modelName the model name
     * @param paramId the parameter id
     * @return the parameter or null if it does not exist
     * @throws ProcessingException if the model's descriptor cannot be read
     */
    public SkinParameter getModelParamater(String modelName, String paramId) throws ProcessingException
    {
        // A missing model and a missing id both give null here.
        return getModelParameters(modelName).get(paramId);
    }
}
