/*
 * Stand-in for the CMS runtime's I18nizableText, which cannot be had: a plain text, or a key of a catalogue.
 */
package org.daltalia.runtime.util;

import org.apache.cocoon.xml.XMLUtils;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * A text that is either plain or the key of a message in a catalogue
 */
public class I18nizableText
{
    private String _label;
    private String _catalogue;
    private String _key;
    
    /**
     * @param label the plain text
     */
    public I18nizableText(String label)
    {
        this._label = label;
    }
    
    /**
     * @param catalogue the catalogue
     * @param key the key in that catalogue
     */
    public I18nizableText(String catalogue, String key)
    {
        this._catalogue = catalogue;
        this._key = key;
    }
    
    public String getCatalogue()
    {
        return this._catalogue;
    }
    
    public String getKey()
    {
        return this._key;
    }
    
    /**
     * Writes an element holding the plain text
     * @param handler the content handler
     * @param elementName the element name
     * @throws SAXException if an error occurs
     */
    public void toSAX(ContentHandler handler, String elementName) throws SAXException
    {
        XMLUtils.createElement(handler, elementName, this._label);
    }
}
