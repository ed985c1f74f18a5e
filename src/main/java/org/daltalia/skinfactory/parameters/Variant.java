package org.daltalia.skinfactory.parameters;

import org.daltalia.runtime.util.I18nizableText;

/**
 * A variant of a variant parameter
 */
public class Variant
{
    private String _id;
    /**
     * Null when the descriptor gives no thumbnail. The attribute is then omitted, and the variants
     * gallery shows a default image instead.
     */
    private String _thumbnail;
    private I18nizableText _label;
    private I18nizableText _description;
    
    /**
     * @param id the variant id
     * @param thumbnail the thumbnail file, under the model's "model/variants" folder, or null
     * @param label the label
     * @param description the description
     */
    public Variant(String id, String thumbnail, I18nizableText label, I18nizableText description)
    {
        this._id = id;
        this._thumbnail = thumbnail;
        // Never null when built by SkinModel: an absent label or description becomes an empty
        // text.
        this._label = label;
        this._description = description;
    }
    
    public String getId()
    {
        return this._id;
    }
    
    public String getThumbnail()
    {
        return this._thumbnail;
    }
    
    public I18nizableText getLabel()
    {
        return this._label;
    }
    
    public I18nizableText getDescription()
    {
        return this._description;
    }
}
