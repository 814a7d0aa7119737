/*
 * Command-line tool that reads a request XML file, computes an Eclipse class path for the plug-in
 * ids listed there, and writes the result to a reply XML file named inside the request. main sets
 * up XML logging to standard error, parses the mandatory -r option, and passes the file to
 * executeRequest. executeRequest reads the root attributes and Plugin children, then hands them to
 * the eclipselib EclipseLib. It picks the platform-XML or plug-in-based computation, and wraps
 * ClassPath.build output in a ClassPath element carrying a success attribute. Failures during
 * processing are logged as fatal and reported as false.
 */
package MITI.bridges.javabridgeinterface;

import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.bridgelib.SAXErrorHandler;
import MITI.bridges.mimb.MIRSetup;
import MITI.server.services.common.LogEvent;
import MITI.util.XmlUtil;
import MITI.util.cmd.CommandLineOption;
import MITI.util.cmd.CommandLineParser;
import MITI.util.cmd.HelpOption;
import MITI.util.cmd.MandatoryOption;
import MITI.util.cmd.TypedOption;
import MITI.util.log.LogEventHandler;
import MITI.util.log.MIRLogger;
import MITI.util.log.XmlLogEventHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Computes the Eclipse class path for the plug-ins listed in a request xml file
 * and writes the result to the reply xml file.
 */
public class EclipseLib
{
    /**
     * Shared by the XML error handler installed on the parser and by the fatal-error logging in
     * executeRequest.
     */
    private static MIRLogger logger = MIRLogger.getLogger();

    public EclipseLib()
    {
    }

    // This is the function that does most the work; the "static main" handles exit.
    public boolean executeRequest(File argXmlFile)
    {
        // This check sits outside the try, so its IllegalArgumentException reaches the caller
        // instead of being logged by the catch below.
        if (!argXmlFile.exists() || argXmlFile.isDirectory())
            throw new IllegalArgumentException("Request xml file is missing: " + argXmlFile.getPath());

        try
        {
            //-----------------------
            // Get the arguments
            //-----------------------
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            // Rejects any DOCTYPE declaration, so a request containing one fails to parse and ends
            // in the fatal-error branch.
            documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            documentBuilder.setErrorHandler(new SAXErrorHandler(logger));

            Document argDom = documentBuilder.parse(argXmlFile);

            Element rootElement = argDom.getDocumentElement();

            ArrayList<String> pluginIds = new ArrayList<String>();            

            // Missing attributes come back as empty strings. usePlatformXml is true only for the
            // exact value "true", and a missing replyXmlFile gives a File with an empty path.
            String eclipsePlatformDirectory = rootElement.getAttribute("eclipsePlatformBasePath");
            boolean usePlatformXml = rootElement.getAttribute("usePlatformXml").equals("true");
            File replyXmlFile = new File(rootElement.getAttribute("replyXmlFile"));

            List<Element> pluginElements = XmlUtil.getChildElements(rootElement, "Plugin");
            if (pluginElements != null)
            {
                for (Element pluginElement : pluginElements)
                { pluginIds.add(pluginElement.getAttribute("id")); }
            }

            //-----------------------
            // Do the work
            //-----------------------

            MITI.bridges.eclipselib.EclipseLib eclipseLib = new MITI.bridges.eclipselib.EclipseLib();

            ClassPath classPath = new ClassPath(MIRSetup.getDefault(), logger);
            boolean success;
            // Both computations take the same base path and plug-in list and add entries to
            // classPath; only the method used to resolve them differs.
            if (usePlatformXml)
              success = eclipseLib.computeEclipseClasspath(eclipsePlatformDirectory, pluginIds, classPath);
            else
              success = eclipseLib.computeEclipseClasspathFromPlugins(eclipsePlatformDirectory, pluginIds, classPath);

            // The reply is written even when the computation fails. For example, a failed run
            // produces <ClassPath success='false'> followed by whatever build returned.
            String replyXml = "<ClassPath success='" + (success ? "true" : "false") + "'>" + classPath.build() + "</ClassPath>";
            MIRBridgeLib.writeXmlFile(replyXml, replyXmlFile);
            return (success);
        }
        catch (Exception e)
        {
            // Any exception here, whether from parsing, computing or writing the reply, is logged
            // with its stack trace. The method then returns false, and no reply is written if the
            // failure happens before writeXmlFile.
            LogEvent logEvent = new LogEvent("Fatal error", LogEvent.ERROR, "");
            logEvent.setStackTrace(e);
            logger.log(logEvent);
        }

        return (false);
    }

    private static HelpOption helpOption = new HelpOption();
    /**
     * The request file is mandatory and can be given as -r or --requestXml.
     */
    private static MandatoryOption requestXmlOption =
        new MandatoryOption(new String[] { "-r", "--requestXml" }, "", TypedOption.Type.FILE);

    private static CommandLineOption[] options = {
            helpOption, requestXmlOption };

    /**
     *
     * @param args
     *            Command-line arguments
     */
    public static void main(String[] args)
    {
        // Setup logger.
        MIRLogger.init(new LogEventHandler[] { new XmlLogEventHandler(System.err) });

        try
        {
            // Bad or missing arguments surface as IllegalArgumentException; its message is printed
            // and the process exits with status 1.
            CommandLineParser.process(args, 0, options);
        }
        catch (IllegalArgumentException e)
        {
            System.err.println(e.getMessage());
            System.exit(1);
        }

        EclipseLib eclipseLib = new EclipseLib();
        // The outcome is conveyed by the reply file and the log. Once the request has run, the
        // exit status is 0.
        eclipseLib.executeRequest(requestXmlOption.getFileValue());

        System.exit(0);
    }

}
