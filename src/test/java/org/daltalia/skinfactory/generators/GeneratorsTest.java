/*
 * Starts an embedded Jetty server on a free loopback port that runs the web application of
 * src/main/webapp, then requests generator URLs and checks the XML they return. The server and
 * base URL are static and shared: startServer sets them once before any test, and stopServer runs
 * after all of them. Each request goes through get, which fails unless the status is 200 and
 * strips the XML declaration; answers are then compared as exact strings, by substring, or by
 * XPath queries on a parsed DOM.
 */
package org.daltalia.skinfactory.generators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * The four jobs, requested over HTTP from the web application on the data folder src/test/resources/data
 */
public class GeneratorsTest
{
    private static Server _server;
    private static String _baseUrl;
    
    @BeforeClass
    public static void startServer() throws Exception
    {
        // The absolute path of the test data folder is set as a system property before start, so
        // it is already in place while the web application starts.
        System.setProperty("skinfactory.data", new File("src/test/resources/data").getAbsolutePath());
        _server = new Server();
        // No port is set, so Jetty binds to any free port; the real one is only known after start.
        ServerConnector connector = new ServerConnector(_server);
        connector.setHost("127.0.0.1");
        _server.addConnector(connector);
        WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
        // Makes start throw if the web application fails to deploy, so the class fails in setup
        // instead of each test getting an error status.
        webapp.setThrowUnavailableOnStartupException(true);
        _server.setHandler(webapp);
        _server.start();
        // getLocalPort is read only after start, once the port has been chosen.
        _baseUrl = "http://127.0.0.1:" + connector.getLocalPort() + "/plugins/skinfactory/";
    }
    
    @AfterClass
    public static void stopServer() throws Exception
    {
        _server.stop();
    }
    
    /** The response body, without its XML declaration */
    private static String get(String path) throws Exception
    {
        HttpURLConnection connection = (HttpURLConnection) new URL(_baseUrl + path).openConnection();
        // Checked before reading, since getInputStream throws on an error status and this
        // assertion gives the clearer failure.
        assertEquals(200, connection.getResponseCode());
        try (InputStream is = connection.getInputStream(); Scanner scanner = new Scanner(is, "ISO-8859-1"))
        {
            // The \A delimiter matches only at the start of input, so next returns the whole body
            // as one token.
            String body = scanner.useDelimiter("\\A").next();
            // For example <?xml version="1.0"?><gallery/> becomes <gallery/>, which the tests
            // compare directly.
            return body.substring(body.indexOf("?>") + 2);
        }
    }
    
    private static String xpath(Document document, String expression) throws Exception
    {
        // The result is the string value, so counts come back as "1" and "3" with no decimal part,
        // and a missing node gives an empty string.
        return XPathFactory.newInstance().newXPath().evaluate(expression, document);
    }
    
    @Test
    public void modelParameters() throws Exception
    {
        assertEquals("<parameters modelName=\"m1\"><parameter id=\"header.image\" type=\"image\" library=\"headers\"/><parameter id=\"footer.image\" type=\"image\" library=\"footers\"/>"
                + "<parameter id=\"menu.style\" type=\"variant\"><variant id=\"flat\" thumbnail=\"flat.png\"><label>Flat</label><description>A flat menu</description></variant>"
                + "<variant id=\"plain\"><label>Plain</label><description>A plain menu</description></variant></parameter></parameters>",
                get("m1/parameters.xml"));
        // A model with no folder gives an empty parameter map, written as an empty parameters
        // element that still carries the requested name.
        assertEquals("<parameters modelName=\"none\"/>", get("none/parameters.xml"));
    }
    
    @Test
    public void galleryImages() throws Exception
    {
        // Skin s1 uses model m1: library images take their thumbnails from m1, uploads from s1.
        String body = get("gallery/images.xml?skinName=s1&paramId=header.image");
        Document gallery = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(body)));
        // Thumbnail paths are the model name, then the 64 by 64 size, then model/images/, the
        // library folder and the image path.
        assertEquals("/plugins/skinfactory/m1/_thumbnail/64/64/model/images/headers/top.png", xpath(gallery, "/gallery/image[@filename='top.png']/@thumbnail"));
        // Inside a group, src is relative to the library folder, so b.png in group a reads
        // a/b.png.
        assertEquals("a/b.png", xpath(gallery, "/gallery/group[@label='a']/image[@filename='b.png']/@src"));
        assertEquals("/plugins/skinfactory/m1/_thumbnail/64/64/model/images/headers/a/b.png", xpath(gallery, "/gallery/group/image/@thumbnail"));
        // One level of groups: a/deep is no group and its image is left out, as are .svn, thumbnail_16.png and notes.txt
        assertEquals("1", xpath(gallery, "count(//group)"));
        assertEquals("3", xpath(gallery, "count(//image)"));
        // Uploads come last
        assertEquals("Uploaded images", xpath(gallery, "/gallery/*[last()][self::uploaded-group]/@label"));
        // Uploads keep a bare file name as src, and their thumbnail is taken from the skin's own
        // model/_uploads folder.
        assertEquals("/plugins/skinfactory/s1/_thumbnail/64/64/model/_uploads/headers/up.png", xpath(gallery, "/gallery/uploaded-group/image[@src='up.png']/@thumbnail"));
    }
    
    @Test
    public void galleryImagesWithoutUploadsOrModel() throws Exception
    {
        // s3 has no uploads folder: no uploaded-group
        String body = get("gallery/images.xml?skinName=s3&paramId=header.image");
        assertTrue(body.contains("<group label=\"a\">"));
        assertFalse(body.contains("uploaded-group"));
        // The library folder "footers" is absent from the model's images
        assertEquals("<gallery/>", get("gallery/images.xml?skinName=s1&paramId=footer.image"));
        // The model of s2 was removed
        assertEquals("<gallery/>", get("gallery/images.xml?skinName=s2&paramId=header.image"));
    }
    
    @Test
    public void galleryVariants() throws Exception
    {
        // Variants write their id as value; the thumbnail of flat is scaled to 32 by 32 from the
        // model's model/variants folder, while plain, having no thumbnail, gets the default image.
        assertEquals("<gallery><variant value=\"flat\" thumbnail=\"/plugins/skinfactory/m1/_thumbnail/32/32/model/variants/flat.png\"><label>Flat</label><description>A flat menu</description></variant>"
                + "<variant value=\"plain\" thumbnail=\"/plugins/skinfactory/resources/img/variant_default_32.png\"><label>Plain</label><description>A plain menu</description></variant></gallery>",
                get("gallery/variants.xml?skinName=s1&paramId=menu.style"));
    }
    
    @Test
    public void galleryVariantsOfMissingOrImageParameter() throws Exception
    {
        // Both an unknown id and a parameter that is not a variant one give an empty gallery
        // rather than an error.
        assertEquals("<gallery/>", get("gallery/variants.xml?skinName=s1&paramId=none"));
        assertEquals("<gallery/>", get("gallery/variants.xml?skinName=s1&paramId=header.image"));
    }
    
    @Test
    public void themeColors() throws Exception
    {
        // Themes and their colors keep the descriptor's order: ocean before forest, and three
        // colors for forest.
        assertEquals("<themes><theme id=\"ocean\"><label>Ocean</label><colors><color>#003366</color><color>#FFFFFF</color></colors></theme>"
                + "<theme id=\"forest\"><label>Forest</label><colors><color>#224422</color><color>#88AA88</color><color>#000000</color></colors></theme></themes>",
                get("themes/colors.xml?siteName=site1"));
    }
    
    @Test
    public void themeColorsOfRemovedModel() throws Exception
    {
        // The model of site2's skin was removed
        assertEquals("<themes/>", get("themes/colors.xml?siteName=site2"));
    }
}
