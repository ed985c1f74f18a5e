/*
 * Streams a SAX "gallery" document listing the image files offered for one image parameter of the
 * model behind a skin being edited. generate reads paramId and skinName from the request and
 * resolves the model through the skin's temporary model name. When the model exists and the
 * parameter is an ImageParameter, it emits the model's library images first and then a group of
 * images uploaded for the skin. The library walk goes one level down: each top-level subfolder
 * becomes a labelled group whose files are listed flat. The gallery element is always opened and
 * closed, so a missing model or another parameter type yields an empty gallery.
 */
package org.daltalia.skinfactory.generators;

import java.io.File;
import java.io.IOException;

import org.daltalia.plugins.skincommons.SkinEditionHelper;
import org.daltalia.runtime.util.I18nUtils;
import org.daltalia.runtime.util.I18nizableText;
import org.daltalia.skinfactory.SkinFactoryComponent;
import org.daltalia.skinfactory.model.SkinModel;
import org.daltalia.skinfactory.model.SkinModelsManager;
import org.daltalia.skinfactory.parameters.ImageParameter;
import org.daltalia.skinfactory.parameters.SkinParameter;
import org.apache.avalon.framework.service.ServiceException;
import org.apache.avalon.framework.service.ServiceManager;
import org.apache.cocoon.ProcessingException;
import org.apache.cocoon.environment.ObjectModelHelper;
import org.apache.cocoon.environment.Request;
import org.apache.cocoon.generation.ServiceableGenerator;
import org.apache.cocoon.xml.AttributesImpl;
import org.apache.cocoon.xml.XMLUtils;
import org.xml.sax.SAXException;

/**
 * Generator listing the gallery images available for an image parameter
 */
public class GalleryImagesGenerator extends ServiceableGenerator
{
    /**
     * Set once in service and only read by generate and the private helpers.
     */
    private SkinModelsManager _modelsManager;
    private SkinFactoryComponent _skinFactoryManager;
    private I18nUtils _i18nUtils;
    private SkinEditionHelper _skinHelper;

    /**
     * Looks up the four components that generate relies on, so it must run before generate.
     */
    @Override
    public void service(ServiceManager smanager) throws ServiceException
    {
        super.service(smanager);
        this._modelsManager = (SkinModelsManager)smanager.lookup(SkinModelsManager.ROLE);
        this._skinFactoryManager = (SkinFactoryComponent) smanager.lookup(SkinFactoryComponent.ROLE);
        this._i18nUtils = (I18nUtils)smanager.lookup(I18nUtils.ROLE);
        this._skinHelper = (SkinEditionHelper)smanager.lookup(SkinEditionHelper.ROLE);
    }

    public void generate() throws IOException, SAXException, ProcessingException
    {
        Request request = ObjectModelHelper.getRequest(objectModel);
        String paramId = request.getParameter("paramId");
        String skinName = request.getParameter("skinName");
        
        // The model name comes from the skin's temporary copy, and the model it names may no
        // longer exist.
        String modelName = _skinHelper.getTempModel(skinName);
        SkinModel model = _modelsManager.getModel(modelName);
        
        // The document is started before the model check, so every outcome still produces a
        // well-formed, possibly empty, gallery element.
        this.contentHandler.startDocument();
        XMLUtils.startElement(this.contentHandler, "gallery");
        
        if (model != null)
        {
            // A null result or any parameter that is not an ImageParameter fails instanceof, so
            // nothing is written inside the gallery.
            SkinParameter skinParameter = _skinFactoryManager.getModelParamater(modelName, paramId);
            if (skinParameter instanceof ImageParameter)
            {
                ImageParameter imageParam = ((ImageParameter) skinParameter);
                
                // The library path is resolved under model/images: for a library path "bg", the
                // images come from <model>/model/images/bg.
                File imageDir = new File(model.getFile(), "model/images");
                File libraryFile = new File (imageDir, imageParam.getLibraryPath());
                // Model images are sent before uploaded ones, so uploads appear last in the
                // gallery. A library absent from the model's images adds no image.
                if (libraryFile.isDirectory())
                {
                    // deep is true so that subfolders of the library become groups, and both
                    // absolute paths serve as prefixes for relativising file paths.
                    this._saxImageFiles(imageDir.getAbsolutePath(), libraryFile.getAbsolutePath(), libraryFile, modelName, true);
                }
                
                // Images uploadées pour le skin en cours d'édition
                File tempDir = _skinHelper.getTempDirectory(skinName);
                // Uploads are kept per library path under model/_uploads in the skin's temporary
                // directory, not in the model.
                File uploadDir = new File (tempDir, "model/_uploads/" + imageParam.getLibraryPath());
                if (uploadDir.exists())
                {
                    this._saxUploadImages(uploadDir, skinName, imageParam);
                }
            }
        }
        else
        {
            getLogger().warn ("Unable to get gallery images : the model '" + modelName + "' does not exist anymore");
        }
                
        XMLUtils.endElement(this.contentHandler, "gallery");
        this.contentHandler.endDocument();
    }

    /**
     * Wraps the uploaded images in an uploaded-group element with a translated label. Only direct
     * children are listed, and src is the bare file name.
     */
    private void _saxUploadImages(File uploadDir, String skinName, ImageParameter imageParam) throws SAXException
    {
        AttributesImpl attrs = new AttributesImpl();
        attrs.addCDATAAttribute("label", _i18nUtils.translate(new I18nizableText ("plugins.skinfactory", "PLUGINS_SKINFACTORY_IMAGEUPLOAD_GROUP")));
        XMLUtils.startElement(this.contentHandler, "uploaded-group", attrs);
        
        for (File child : uploadDir.listFiles())
        {
            if (_isImage(child))
            {
                attrs = new AttributesImpl();
                attrs.addCDATAAttribute("filename", child.getName());
                attrs.addCDATAAttribute("src", child.getName());
                
                // The thumbnail URL is keyed by skin name because uploads live in the skin's
                // directory, and backslashes become slashes; for skin "s", library "bg" and file
                // "a.png" it gives
                // /plugins/skinfactory/s/_thumbnail/64/64/model/_uploads/bg/a.png.
                attrs.addCDATAAttribute("thumbnail", "/plugins/skinfactory/" + skinName + "/_thumbnail/64/64/model/_uploads/" + (imageParam.getLibraryPath() + '/' + child.getName()).replaceAll("\\\\", "/"));
                
                XMLUtils.createElement(this.contentHandler, "image", attrs);
            }
        }
        
        XMLUtils.endElement(this.contentHandler, "uploaded-group");
    }
    
    /**
     * With deep set, each subdirectory other than .svn becomes a group and is listed with deep
     * false. At that second level a directory falls through to _isImage, so deeper folders are not
     * walked.
     */
    private void _saxImageFiles(String imageDirPath, String libraryDirPath, File file, String modelName, boolean deep) throws SAXException
    {
        for (File child : file.listFiles())
        {
            if (child.isDirectory() && deep && !child.getName().equals(".svn"))
            {
                AttributesImpl attrs = new AttributesImpl();
                attrs.addCDATAAttribute("label", child.getName());
                // TODO i18n groups
                XMLUtils.startElement(this.contentHandler, "group", attrs);
                // The same prefixes are passed down, so src and thumbnail stay relative to the
                // library and images roots even inside a group.
                this._saxImageFiles(imageDirPath, libraryDirPath, child, modelName, false);
                XMLUtils.endElement(this.contentHandler, "group");
            }
            else
            {
                if (_isImage(child))
                {
                    AttributesImpl attrs = new AttributesImpl();
                    attrs.addCDATAAttribute("filename", child.getName());
                    
                    // The +1 drops the separator after the prefix: with library /m/model/images/bg
                    // and file /m/model/images/bg/blue/a.png, src is "blue/a.png".
                    attrs.addCDATAAttribute("src", child.getAbsolutePath().substring(libraryDirPath.length() + 1).replaceAll("\\\\", "/"));
    
                    // Relative to the images root instead, so the same file yields "bg/blue/a.png"
                    // after model/images/ in a URL keyed by model name.
                    attrs.addCDATAAttribute("thumbnail", "/plugins/skinfactory/" + modelName + "/_thumbnail/64/64/model/images/" + child.getAbsolutePath().substring(imageDirPath.length() + 1).replaceAll("\\\\", "/"));
    
                    XMLUtils.createElement(this.contentHandler, "image", attrs);
                }
            }
        }
    }

    /**
     * The comparison is case-insensitive because the name is lowercased first; a name without a
     * dot gives index -1, so the whole name is taken as the extension.
     */
    private boolean _isImage(File file)
    {
        String name = file.getName().toLowerCase();
        
        int index = name.lastIndexOf(".");
        String ext = name.substring(index+1);
        // Thumbnail files are not listed
        if (name.equals("thumbnail_16.png") || name.equals("thumbnail_32.png") || name.equals("thumbnail_48.png"))
        {
            // Matched on the lowercased name, so for example THUMBNAIL_32.PNG is excluded too.
            return false;
        }
        // Only these four extensions are accepted.
        return "png".equals(ext) || "gif".equals(ext) || "jpg".equals(ext) || "jpeg".equals(ext);
    }
}
