/*
 * Stand-in for the CMS runtime's I18nUtils, which cannot be had: catalogues are Java resource bundles.
 */
package org.daltalia.runtime.util;

import java.util.ResourceBundle;

import org.apache.avalon.framework.thread.ThreadSafe;

/**
 * Translates the keyed texts from their catalogue, the resource bundle of the same name
 */
public class I18nUtils implements ThreadSafe
{
    /** Avalon Role */
    public static final String ROLE = I18nUtils.class.getName();
    
    /**
     * @param text a text of a catalogue
     * @return the text of that key in that catalogue
     */
    public String translate(I18nizableText text)
    {
        return ResourceBundle.getBundle(text.getCatalogue()).getString(text.getKey());
    }
}
