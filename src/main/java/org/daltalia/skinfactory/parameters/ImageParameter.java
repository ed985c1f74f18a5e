package org.daltalia.skinfactory.parameters;

import org.apache.cocoon.xml.AttributesImpl;
import org.apache.cocoon.xml.XMLUtils;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * A parameter whose value is an image of a library of the model
 */
public class ImageParameter extends SkinParameter
{
    private String _libraryPath;
    
    /**
     * @param id the parameter id
     * @param libraryPath the path of the image library, under the model's "model/images" folder
     */
    public ImageParameter(String id, String libraryPath)
    {
        super(id);
        this._libraryPath = libraryPath;
    }
    
    /**
     * @return the path of the image library
     */
    public String getLibraryPath()
    {
        return this._libraryPath;
    }
    
    @Override
    public void toSAX(ContentHandler contentHandler, String modelName) throws SAXException
    {
        AttributesImpl attrs = new AttributesImpl();
        attrs.addCDATAAttribute("id", this._id);
        attrs.addCDATAAttribute("type", "image");
        attrs.addCDATAAttribute("library", this._libraryPath);
        XMLUtils.createElement(contentHandler, "parameter", attrs);
    }
}
