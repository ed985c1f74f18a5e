package org.daltalia.skinfactory.generators;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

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
        System.setProperty("skinfactory.data", new File("src/test/resources/data").getAbsolutePath());
        _server = new Server();
        ServerConnector connector = new ServerConnector(_server);
        connector.setHost("127.0.0.1");
        _server.addConnector(connector);
        WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
        webapp.setThrowUnavailableOnStartupException(true);
        _server.setHandler(webapp);
        _server.start();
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
        assertEquals(200, connection.getResponseCode());
        try (InputStream is = connection.getInputStream(); Scanner scanner = new Scanner(is, "ISO-8859-1"))
        {
            String body = scanner.useDelimiter("\\A").next();
            return body.substring(body.indexOf("?>") + 2);
        }
    }
    
    @Test
    public void modelParameters() throws Exception
    {
        assertEquals("<parameters modelName=\"m1\"><parameter id=\"header.image\" type=\"image\" library=\"headers\"/>"
                + "<parameter id=\"menu.style\" type=\"variant\"><variant id=\"flat\" thumbnail=\"flat.png\"><label>Flat</label><description>A flat menu</description></variant>"
                + "<variant id=\"plain\"><label>Plain</label><description>A plain menu</description></variant></parameter></parameters>",
                get("m1/parameters.xml"));
        assertEquals("<parameters modelName=\"none\"/>", get("none/parameters.xml"));
    }
}
