/*
 * Base class for the bridge import and export actions. Subclasses implement run(), and execute()
 * wraps it so that, with logging disabled, messages are buffered and replayed only if the action
 * ends with an error code. Option handling follows a fixed order: getBridgeOptions copies the
 * bridge's parameters into bridgeOptions and overlays saved per-user values, setBridgeOption
 * applies each user value, checkMandatoryOptions and testRequiredInputFiles validate the result,
 * and displayBridgeInfo logs the effective settings. Static printCommandLine helpers emit Windows
 * batch or Unix shell syntax, and processJavaOptions passes the Java memory setting parsed by an
 * import on to a later export through miscParams.
 */
package MITI.mimb.executable.actions;

import MITI.MIRException;
import MITI.bridges.javabridgeinterface.BridgeInterface;
import MITI.bridges.javabridgeinterface.BridgeLoader;
import MITI.bridges.javabridgeinterface.MimbOption;
import MITI.bridges.javabridgeinterface.MimbOptions;
import MITI.bridges.javabridgeinterface.Parameter;
import MITI.bridges.javabridgeinterface.Parameters;
import MITI.bridges.mimb.MIRModelBridges;
import MITI.bridges.mimb.MIRSetup;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.messages.Mimb.MIMB;
import MITI.mimb.executable.MimbExecutable;
import MITI.mimb.executable.configuration.BridgeConfiguration;
import MITI.mimb.executable.oem.OEM;
import MITI.mimb.executable.oem.OEMCode;
import MITI.mimb.executable.responses.Response;
import MITI.sdk.MIRDate;
import MITI.secretvault.MIRSecretVault;
import MITI.server.services.common.LogEvent;
import MITI.util.DateUtil;
import MITI.util.Encryption;
import MITI.util.MiscParams;
import MITI.util.VersionInfo;
import MITI.util.file.FileUtil;
import MITI.util.log.BufferedLogger;
import MITI.util.log.MIRLogger;
import MITI.util.text.BridgeSpecificationLiteral;
import MITI.util.text.MessageLiteral;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract class Action {

   /**
    * Option names looked up in bridgeOptions; BO_FILE_DIRECTORY is an alias that setBridgeOption
    * resolves to File when the bridge defines it, otherwise to Directory.
    */
   public static final String BO_FILE = "File";
   public static final String BO_DIRECTORY = "Directory";
   public static final String BO_MISCELLANEOUS = "Miscellaneous";
   public static final String BO_FILE_DIRECTORY = "File/Directory";

   /**
    * Markers around a hex-encoded encrypted password; setBridgeOption decrypts any password value
    * wrapped in both.
    */
   private static final String MIMB_ENCRYPTED_PASSWORD_START = "$MIMB_Encrypted_Start$";
   private static final String MIMB_ENCRYPTED_PASSWORD_END = "$MIMB_Encrypted_End$";

   protected MIRSetup setup;

   protected String userIdentity;
   protected boolean disableLog;
   /**
    * Starts as SUCCESS; execute treats any value above zero as an error when deciding whether to
    * replay buffered log events.
    */
   protected MimbExecutable.MIMBReturnCode result;
   protected File dir;

   protected BridgeConfiguration config;
   protected BridgeInterface bridgeInterface;
   protected Parameters bridgeParameters;

   protected OEMCode oemCode;
   protected BridgeLoader bridgeLoader;
   protected MIRModelBridges modelBridges;
   /**
    * userOptions holds the options the user supplied, while bridgeOptions holds every option the
    * bridge defines with its effective value; vaultOptions is passed to each secret vault lookup
    * made for a password option.
    */
   protected MimbOptions userOptions = new MimbOptions();
   protected MimbOptions bridgeOptions = new MimbOptions();
   protected HashMap<String, String> vaultOptions = new HashMap<String, String>();

   // parameters parsed from the Miscellaneous bridge option
   private MiscParams miscParams = null;
   /**
    * Stays null unless a subclass assigns it; getResponse returns it unchanged.
    */
   protected Response response = null;

   /**
    * Logging starts enabled and the result starts as SUCCESS; bridgeInterface must be assigned by
    * the subclass before getBridgeOptions dereferences it.
    */
   public Action(BridgeLoader bridgeLoader, MIRSetup setup, MIRModelBridges modelBridges,
         String userIdentity, OEMCode oemCode) {
      this.setup = setup;
      this.modelBridges = modelBridges;
      this.userIdentity = userIdentity;
      this.oemCode = oemCode;
      this.disableLog = false;
      this.result = MimbExecutable.MIMBReturnCode.SUCCESS;
      this.bridgeLoader = bridgeLoader;
   }

   public void execute() {
      // manage the logging control
      final MIRLogger oldLogger = MIRLogger.getLogger();
      // Messages logged while logging is disabled go into this buffer instead of the active
      // logger.
      final BufferedLogger tempLogger = new BufferedLogger();
      try {
         if (disableLog) {
            MIRLogger.setLogger(tempLogger);
         }
         // The finally block runs even if run() throws, so the previous logger is always
         // reinstalled.
         run();
      } finally {
         //If logging is disabled and we had an error, emit the logged messages.
         if (disableLog && result.getValue() > 0) {
            // Buffered events reach the original logger only when logging was disabled and the
            // result is above zero, so a silent run that succeeds leaves no log output.
            for (LogEvent event : (Collection<LogEvent>) (Collection) tempLogger.getEvents()) {
               oldLogger.log(event);
            }
            tempLogger.clearEvents();
         }
         MIRLogger.setLogger(oldLogger);
      }
   }

   protected abstract void run();

   protected String getOemToken() {
      return OEM.getOemToken(oemCode);
   }

   public Response getResponse() {
      return response;
   }

   public MimbExecutable.MIMBReturnCode getResult() {
      return result;
   }

   public File getDirectory() {
      return dir;
   }

   public void setDirectory(File dir) {
      this.dir = dir;
   }

   public MiscParams getMiscParams() {
      return this.miscParams;
   }

   public void setMiscParams(MiscParams params) {
      this.miscParams = params;
   }

   public String getUserIdentity() {
      return this.userIdentity;
   }

   public String getCurrentDate() {
      String currDate = DateUtil.formatSimpleDate(MIRDate.getCurrentDate().get().getTimeInMillis(), false);
      return "<" + currDate + ">";
   }

   /**
    * Evaluated once at class load from the os.name system property; every printCommandLine helper
    * branches on it.
    */
   private static final boolean isWindows = System.getProperty("os.name").startsWith("Windows");

   public static void printCommandLineHeader(StringBuilder sb) {
      if (isWindows) {
         sb.append("rem DOS batch file");
      } else { // Unix, Mac
         sb.append("#!/bin/sh");
      }
   }

   /**
    * Emits only the assignment prefix, "set NAME=" on Windows and "NAME=" elsewhere; the caller
    * appends the value.
    */
   public static void printCommandLineIni(StringBuilder sb, String name) {
      if (isWindows) {
         sb.append("set ").append(name).append("=");
      } else { // Unix, Mac
         sb.append(name).append("=");
      }
   }

   /**
    * Re-assigns the variable to its own current value plus a space so the caller can append more
    * text; for name ARGS this gives "set ARGS=%ARGS% " on Windows and "ARGS=${ARGS} " elsewhere.
    */
   public static void printCommandLineAdd(StringBuilder sb, String name) {
      if (isWindows) {
         sb.append("set ").append(name).append("=%").append(name).append("% ");
      } else { // Unix, Mac
         sb.append(name).append("=${").append(name).append("} ");
      }
   }

   public static void printCommandLineUse(StringBuilder sb, String name) {
      if (isWindows) {
         sb.append("%").append(name).append("%");
      } else { // Unix, Mac
         sb.append("${").append(name).append("}");
      }
   }

   public static void printCommandLineComment(StringBuilder sb, String name) {
      if (isWindows) {
         sb.append("rem ").append(name);
      } else { // Unix, Mac
         sb.append("#").append(name);
      }
   }

   public abstract void printCommandLine(StringBuilder sb);

   /**
    * Exact, case-sensitive match against three fixed bridge names.
    */
   public static boolean isMitiBridge(String bridgeName) {
      return bridgeName.equals("MetaIntegrationXml")
              || bridgeName.equals("MetaIntegrationMultiModelXml")
            || bridgeName.equals("MetaIntegrationXmlExport.MetaIntegrationDataModelXml");
   }

   /**
    * True only when logging is disabled, the user supplied exactly one option, the bridge passes
    * isMitiBridge, the step name is exactly "MIMB Intermediate Step", and that single option is
    * File or Directory.
    */
   public boolean isMIMBIntermediateStep(String bridgeName, String stepName) {
      if (!disableLog || userOptions.getCount() != 1) {
         return false;
      }
      // only a MITI bridge with a single File or Directory option
      // can be a MIMB intermediate step
      if (isMitiBridge(bridgeName)) {
         if ((!stepName.equals("MIMB Intermediate Step"))
               || ((userOptions.getOption(BO_FILE) == null)
                     && (userOptions.getOption(BO_DIRECTORY) == null))) {
            return (false);
         }
      } else {
         return false;
      }

      return (true);
   }

   protected void getBridgeOptions(String bridgeName, boolean isExport, MIRLogger logger) throws MIRException {

      // Get the plug-in parameters
      bridgeParameters = bridgeInterface.getParameters();
      // Every bridge parameter becomes an option, so bridgeOptions lists the complete option set
      // before any user value is applied.
      for (Iterator<Parameter> i = bridgeParameters.iterator(); i.hasNext();) {
         Parameter p = i.next();
         bridgeOptions.addOption(p);
      }

      // The saved bridge configuration is restored only
      // if a user has been identified.
      if (!userIdentity.isEmpty()) {
         config = new BridgeConfiguration(userIdentity);
         config.loadBridgeConfiguration(logger, setup.getDataHistoryDirectory(), bridgeName, isExport);
         // put the parameter values from the configuration file
         // into the plug-in option definitions.
         for (Iterator<MimbOption> i = bridgeOptions.iterator(); i.hasNext();) {
            // A saved value replaces the default only when the parameter accepts it as a possible
            // value, so a stale saved value leaves the default in place.
            MimbOption o = i.next();
            Parameter param = o.getParameter();
            String v = config.getSavedValue(o.getName());
            if (param.isPossibleValue(v)) {
               o.setValue(v);
            }
         }
      }
   }

   protected void setBridgeOption(MimbOption option) {
      MimbOption o = null;
      String optName = option.getName();
      String optValue = option.getValue();
      boolean isExport = this instanceof ExportAction;

      // For an export whose File option rejects the value, the first listed file extension is
      // appended; for example "out" with the extensions list ["xml"] becomes "out.xml". When the
      // bridge has no File option, the Directory option is used and no extension is added.
      if (optName.equals(BO_FILE_DIRECTORY)) {
         o = bridgeOptions.getOption(BO_FILE);
         if (o == null) {
            o = bridgeOptions.getOption(BO_DIRECTORY);
         } else if (isExport) {
            Parameter p = o.getParameter();
            if (!p.isPossibleValue(optValue)) {
               List<String> extensions = p.getFileExtensions();
               if (extensions != null) {
                  if (extensions.size() >= 1) {
                     optValue = optValue + "." + extensions.get(0);
                  }
               }
            }
         }
      } else {
         o = bridgeOptions.getOption(optName);
      }

      // An option the bridge does not define is logged and ignored.
      if (o == null) {
         MIMB.TOOL_INVALID_BRIDGE_OPTION.log(optName);
         return;
      }

      Parameter p = o.getParameter();
      // A rejected value is logged; every type except FILE stops here, while a FILE value is still
      // applied after the warning.
      if (!p.isPossibleValue(optValue)) {
         MIMB.TOOL_INVALID_BRIDGE_OPTION_VALUE.log(optName, optValue);
         if (p.getType() != Parameter.Type.FILE) {
            return;
         }
      }

      // Encrypted passwords are given as
      // $MIMB_Encrypted_Start$ `encrypted password` $MIMB_Encrypted_End$
      if (p.getType() == Parameter.Type.PASSWORD) {
         if (optValue.startsWith(MIMB_ENCRYPTED_PASSWORD_START)
			   && optValue.endsWith(MIMB_ENCRYPTED_PASSWORD_END)) {
            // The hex text between the two markers is decoded to bytes and decrypted.
            byte[] cipherText = Encryption.hexToBytes(optValue.substring(
			         MIMB_ENCRYPTED_PASSWORD_START.length(), optValue.length()
			            - MIMB_ENCRYPTED_PASSWORD_END.length()));
            cipherText = Encryption.decrypt(cipherText);
            // skip the first 8 bytes of the decrypted data
            optValue = new String(cipherText, 8, cipherText.length - 8, FileUtil.UTF8);
         }
         // Every password value, whether it arrived encrypted or not, is passed through the secret
         // vault lookup before it is stored.
         optValue = MIRSecretVault.getSecret(setup, optValue, vaultOptions);
      } else if (p.getType() == Parameter.Type.FILE) {
         // An existing path of the wrong kind is only logged and still applied; a path that does
         // not exist is accepted here and checked later in testRequiredInputFiles.
         File file = new File(optValue);
         if (file.exists() && !file.isFile()) {
            MIMB.TOOL_INVALID_BRIDGE_OPTION_VALUE.log(optName, optValue);
         }
      } else if (p.getType() == Parameter.Type.DIRECTORY) {
         File dir = new File(optValue);
         if (dir.exists() && !dir.isDirectory()) {
            MIMB.TOOL_INVALID_BRIDGE_OPTION_VALUE.log(optName, optValue);
         }
      } else if (p.getType() == Parameter.Type.STRING
            || p.getType() == Parameter.Type.REPOSITORY_MODEL
            || p.getType() == Parameter.Type.REPOSITORY_SUBSET) {
         // If the optValue (user string) corresponds to a file,
         // read its content (user data)
         File dataDirPath = setup.getDataParamsDirectory();

         // Security check:
         // Parameters can't be files outside of the "data-params" directory
         if (FileUtil.isSubPath(dataDirPath, optValue)) {
            // The value is replaced by the file's content only when the path lies under the
            // data-params directory, names a readable regular file, and reading it returns
            // non-null; otherwise the raw string stays.
            File f = new File(dataDirPath, optValue);
            if (f.exists() && f.isFile() && f.canRead()) {
               String content = FileUtil.readContent(f, StandardCharsets.UTF_8);
               if (content != null) {
                  optValue = content;
               }
            }
         }
      }

      o.setValue(optValue);
      // The client-specified text is kept only for FILE and DIRECTORY options, where
      // displayBridgeInfo shows it in place of the value.
      if (p.getType() == Parameter.Type.FILE
            || p.getType() == Parameter.Type.DIRECTORY) {
         o.setClientSpecifiedText(option.getClientSpecifiedText());
      }
   }

   /**
    * Logs every mandatory option left empty rather than stopping at the first one, and returns
    * false if any was found.
    */
   protected boolean checkMandatoryOptions(boolean isExport) {
      boolean ok = true;
      for (Iterator< MimbOption> i = bridgeOptions.iterator(); i.hasNext();) {
         MimbOption o = i.next();
         Parameter p = bridgeParameters.getParameter(o.getName());

         // For imports, repository model and subset options are never checked as mandatory.
         if (!isExport && (p.getType() == Parameter.Type.REPOSITORY_MODEL
               || p.getType() == Parameter.Type.REPOSITORY_SUBSET)) {
            continue;
         }

         if (p.isMandatory() && (o.getValue().isEmpty())) {
            MIMB.TOOL_INVALID_MANDATORY_OPTION.log(o.getName());
            ok = false;
         }
      }
      return (ok);
   }

   /**
    * Checks only mandatory FILE and DIRECTORY options, and returns false at the first failure
    * after logging it.
    */
   protected boolean testRequiredInputFiles(boolean isExport, MIRLogger logger) {
      for (Iterator< MimbOption> i = bridgeOptions.iterator(); i.hasNext();) {
         MimbOption o = i.next();
         Parameter p = bridgeParameters.getParameter(o.getName());

         if (!p.isMandatory() || (p.getType() != Parameter.Type.FILE
               && p.getType() != Parameter.Type.DIRECTORY)) {
            continue;
         }

         String filename = o.getValue();
         if (filename.isEmpty()) {
            BLIB.ERR_MISSING_REQUIRED_FILE.log(logger, filename);
            return (false);
         }

         File input = new File(filename);
         // For an import, the path must already exist unless the parameter is opened in WRITE mode
         // only.
         if (!isExport && p.getOpenMode() != Parameter.OpenMode.WRITE && !input.exists()) {
            BLIB.ERR_MISSING_REQUIRED_FILE.log(logger, filename);
            return (false);
         }

         // Check the parent directory of export files
         if (isExport && p.getOpenMode() != Parameter.OpenMode.READ
               && p.getType() == Parameter.Type.FILE) {
            String dirname = input.getParent();
            // A parent path of two characters or fewer is not checked; for "/out.xml" the parent
            // "/" is skipped, while for "C:\out.xml" the parent "C:\" is checked.
            if (dirname != null && dirname.length() > 2
                  && !(new File(dirname)).exists()) {
               BLIB.ERR_MISSING_REQUIRED_FILE.log(logger, dirname);
               return (false);
            }
            // If the file exists, check it is writable
            if (input.exists() && !input.canWrite()) {
               BLIB.ERR_FILE_NOT_WRITABLE.log(logger, filename);
               return (false);
            }
         }
      }
      return (true);
   }

   protected String getDisplayValue(MimbOption option, Parameter p) {
      String displayValue;

      // Enumerated and boolean values are shown by their display label, falling back to the raw
      // value when the label is empty.
      if (p.getType() == Parameter.Type.ENUMERATED
            || p.getType() == Parameter.Type.BOOLEAN) {
         displayValue = p.getDisplayPossibleValue(option.getValue());
         if (displayValue.isEmpty()) {
            displayValue = option.getValue();
         }
      } else {
         displayValue = option.getValue();
      }
      return (displayValue);
   }

   protected void displayBridgeInfo(Parameters parameters, String plugInName, String bridgeName,
            boolean isExport, BridgeSpecificationLiteral methodology, VersionInfo bridgeInfo,
            MIRLogger logger) {

      MessageLiteral specificationMsg;
      MessageLiteral modelMsg;
      MessageLiteral bridgeMsg;

      // Selects the export or the import set of specification, model and bridge messages; the rest
      // of the method is the same for both.
      if (isExport) {
         specificationMsg = MIMB.TOOL_EXPORT_SPECIFICATION;
         modelMsg = MIMB.TOOL_MODEL_EXPORT;
         bridgeMsg = MIMB.TOOL_EXPORT_BRIDGE;
      } else {
         specificationMsg = MIMB.TOOL_IMPORT_SPECIFICATION;
         modelMsg = MIMB.TOOL_MODEL_IMPORT;
         bridgeMsg = MIMB.TOOL_IMPORT_BRIDGE;
      }

      specificationMsg.log(logger,
            methodology.getVendor_Name(),
            methodology.getTool_Name(),
            methodology.getTool_Versions(),
            methodology.getTool_Web());
      modelMsg.log(logger,
            methodology.getMethodology_Summary(),
            bridgeName,
            getCurrentDate());
      bridgeMsg.log(logger,
            plugInName,
            (bridgeInfo != null) ? bridgeInfo.toString() : "");

      // Write the combined effective parameter settings to the log
      for (Iterator<MimbOption> i = bridgeOptions.iterator(); i.hasNext();) {
         // Parameters come from the argument rather than from bridgeParameters, so every option
         // name must be present in it.
         MimbOption o = i.next();
         Parameter p = parameters.getParameter(o.getName());

         String displayName = p.getDisplayName();
         // A display name that differs from the option name gets the name appended, as in "Model
         // file (File)".
         if (!o.getName().equals(displayName)) {
            displayName = displayName + " (" + o.getName() + ")";
         }

         String displayValue = getDisplayValue(o, p);
         // When the display label differs from the stored value, the raw value follows in
         // parentheses; the password and file branches below replace this whole string.
         if (!o.getValue().equals(displayValue)) {
            displayValue = displayValue + " (" + o.getValue() + ")";
         }
         // mask passwords in the log with the literal "******"
         if (p.getType() == Parameter.Type.PASSWORD)
         {
               displayValue = "******" ;
         }
         else if ((p.getType() == Parameter.Type.FILE) || (p.getType() == Parameter.Type.DIRECTORY)) {
            // A non-empty client-specified text replaces the file or directory value shown in the
            // log.
            if (!o.getClientSpecifiedText().isEmpty()) {
               displayValue = o.getClientSpecifiedText();
            }
         }

         MIMB.TOOL_BRIDGE_PARAMETER.log(
               logger,
               displayName,
               displayValue);
      }
   }

   protected void processJavaOptions() {
      MimbOption option = bridgeOptions.getOption(BO_MISCELLANEOUS);
      if (option != null) {
         // An import parses its Miscellaneous value into miscParams, which a later export can
         // reuse.
         if (this instanceof ImportAction) {
            String optionValue = option.getValue();
            if (optionValue != null) {
               miscParams = MiscParams.parse(optionValue);
            }
         } else if (this instanceof ExportAction) {
            // An export adjusts its own Miscellaneous value only when miscParams is already set.
            if (miscParams != null) {
               String optionValue = option.getValue();
               if (optionValue != null) {
                  MiscParams miscParams2 = MiscParams.parse(optionValue);
                  String exePath = miscParams.getValue("-java.executable");
                  String maxMem = miscParams.getValue("-java.memory");
                  String exePath2 = miscParams2.getValue("-java.executable");
                  String maxMem2 = miscParams2.getValue("-java.memory");
                  // Import settings are inherited only if the export's own Miscellaneous value
                  // sets neither the Java executable nor the Java memory.
                  if (exePath2 == null && maxMem2 == null) {
                     // Pass the import Java settings on to the export bridge
                     if (exePath != null && !exePath.isEmpty()) {
                        // the Java executable is not passed on
                     }
                     // Only a non-empty Java memory setting is copied over.
                     if (maxMem != null && !maxMem.isEmpty()) {
                        miscParams2.addValue("-java.memory", maxMem);
                     }
                     // The option value is rebuilt from the parsed parameters whether or not a
                     // memory setting was added.
                     option.setValue(miscParams2.toString());
                  }
               }
            }
         }
      }
   }
}
