/*
 * Holds a parameter id and the ordered list of variants read from a model descriptor, and writes
 * them as XML. toSAX emits a parameter element typed variant with one variant child per entry,
 * each carrying its id, an optional thumbnail, then label and description elements.
 */
package org.daltalia.skinfactory.parameters;

import java.util.List;

import org.apache.cocoon.xml.AttributesImpl;
import org.apache.cocoon.xml.XMLUtils;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * A parameter whose value is one of a list of variants
 */
public class VariantParameter extends SkinParameter
{
    private List<Variant> _variants;
    
    /**
     * @param id the parameter id
     * @param variants the variants
     */
    public VariantParameter(String id, List<Variant> variants)
    {
        super(id);
        this._variants = variants;
    }
    
    /**
     * @return the variants
     */
    public List<Variant> getVariants()
    {
        return this._variants;
    }
    
    @Override
    public void toSAX(ContentHandler contentHandler, String modelName) throws SAXException
    {
        AttributesImpl attrs = new AttributesImpl();
        attrs.addCDATAAttribute("id", this._id);
        attrs.addCDATAAttribute("type", "variant");
        // Opened here and closed at the end, unlike the empty element an image parameter writes,
        // because the variant children go inside it.
        XMLUtils.startElement(contentHandler, "parameter", attrs);
        for (Variant variant : this._variants)
        {
            AttributesImpl variantAttrs = new AttributesImpl();
            variantAttrs.addCDATAAttribute("id", variant.getId());
            // A null thumbnail leaves the attribute out rather than writing it empty.
            if (variant.getThumbnail() != null)
            {
                variantAttrs.addCDATAAttribute("thumbnail", variant.getThumbnail());
            }
            XMLUtils.startElement(contentHandler, "variant", variantAttrs);
            variant.getLabel().toSAX(contentHandler, "label");
            variant.getDescription().toSAX(contentHandler, "description");
            XMLUtils.endElement(contentHandler, "variant");
        }
        XMLUtils.endElement(contentHandler, "parameter");
    }
}
