package org.daltalia.skinfactory.parameters;

import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * A parameter of a skin model
 */
public abstract class SkinParameter
{
    /** The parameter id */
    protected String _id;
    
    /**
     * @param id the parameter id
     */
    public SkinParameter(String id)
    {
        // The id becomes the "id" attribute of the written element and the key in the model's
        // parameter map.
        this._id = id;
    }
    
    /**
     * Writes this parameter as a "parameter" element
     * @param contentHandler the content handler
     * @param modelName the name of the parameter's model
     * @throws SAXException if an error occurs
     */
    public abstract void toSAX(ContentHandler contentHandler, String modelName) throws SAXException;
}
