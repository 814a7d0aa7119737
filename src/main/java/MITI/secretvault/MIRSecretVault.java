/*
 * Fetches a secret by running this class's main in a separate JVM. getSecret picks the provider
 * type from the secret id and builds a classpath of the MITI jars plus that provider's artifacts.
 * It then writes a GetSecret XML element, carrying the id and each provider option as attributes,
 * to the child's stdin. main reads that element, gets the matching SecretProvider, prints the
 * secret and exits with 1 on any failure. The parent returns stdout on exit code 0; otherwise it
 * logs and returns the id unchanged.
 */
package MITI.secretvault;

import MITI.bridges.javabridgeinterface.ClassPath;
import MITI.bridges.mimb.MIRSetup;
import MITI.messages.secretvault.SecretVault;
import MITI.util.XmlUtil;
import MITI.util.log.MIRLogger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

public abstract class MIRSecretVault
{
	private static final String SECRET_ID_OPTION = "SecretId";
	/**
	 * Paths relative to the setup's Java directory, added for the child process whatever the
	 * provider.
	 */
	private static final String[] MITI_JARS = new String[] {
			"Yaml/snakeyaml-2.0.jar",
			"MIRUtil.jar",
			"MIR.jar",
			"MIRModelBridge.jar",
			"SecretVault.jar"
	};
	
	
	public static String buildClassPath ( MIRSetup setup, SecretProviderType providerType )
	{
		ClassPath classPathBuilder = new ClassPath(setup, MIRLogger.getLogger());
		
		classPathBuilder.addRelativePaths(setup.getJavaDirectory(), MITI_JARS);
		
		// A type without artifacts gets only the MITI jars.
		if (providerType.getArtifactIds() != null)
			classPathBuilder.addArtifacts(providerType.getArtifactIds());
		
		return classPathBuilder.build();
	}
	
	public static String getSecret ( MIRSetup setup, String secretId, Map<String, String> secretOptions )
	{
		SecretProviderType providerType = SecretProviderType.get(secretId);
		
		if (providerType != null)
		{
			MITI.util.ProcessBuilder processBuilder = null;
			
			try {
				processBuilder = new MITI.util.ProcessBuilder();
				
				processBuilder.addArgument(setup.getJavaExecutable());
				processBuilder.addArgument("-cp");
				processBuilder.addArgument(buildClassPath(setup, providerType));
				processBuilder.addArgument("MITI.secretvault.MIRSecretVault");
				
				Element inputXml = XmlUtil.parseString("<GetSecret></GetSecret>");
				inputXml.setAttribute(SECRET_ID_OPTION, secretId);
				
				for (SecretProviderOption option: providerType.getOptions()) {
					// Options the caller did not supply are sent as empty strings, which the
					// Amazon and Azure providers treat as missing.
					inputXml.setAttribute(option.getCode(), secretOptions.getOrDefault(option.getCode(), ""));
				}
				
				
				processBuilder.setInputStream(XmlUtil.getString(inputXml));
				
				int returnCode = processBuilder.exec();
				
				// main exits with 1 on each failure path, so any code other than 0 is treated as
				// failure.
				if (returnCode == 0) {
					return processBuilder.getStdOut();
				} else {
					SecretVault.ERR_CAN_NOT_RETRIEVE.log(new Object[] { providerType.getName().getText(), secretId, processBuilder.getStdOut(), processBuilder.getStdErr() });
				}
			} catch (Exception e) {
				SecretVault.ERR_CAN_NOT_RETRIEVE.log( e, new Object[] { providerType.getName().getText(), secretId, e.getMessage() });
			}
		}
		
		// Reached when the type lookup gives null or the child failed, so the input id itself is
		// handed back.
		return secretId;
	}
	
	
	// run in a separate process started by getSecret
	public static void main ( String[] args )
	{
		Element inputXml = XmlUtil.parseStream(System.in);
		String secretId = inputXml.getAttribute(SECRET_ID_OPTION);
		
		SecretProviderType providerType = SecretProviderType.get(secretId);
		
		try
		{
			SecretProvider provider = providerType == null ? null : SecretProvider.getInstance(providerType);
			
			if (provider != null) {
				Map<SecretProviderOption, String> options = new HashMap<SecretProviderOption, String>();
				
				for (SecretProviderOption option: providerType.getOptions()) {
					options.put(option, inputXml.getAttribute(option.getCode()));
				}
				
				String secret = provider.getSecret(secretId, options);
				
				if (secret != null) {
					// print adds no line separator, keeping stdout equal to the secret that the
					// parent returns.
					System.out.print(secret);
				} else {
					SecretVault.ERR_CAN_NOT_RETRIEVE.log( new Object[] { providerType.getName().getText(), secretId, "", ""});
					System.exit(1);
				}
			} else {
				SecretVault.ERR_UNKNOWN_PROVIDER.log(new Object[] { secretId });
				System.exit(1);
			}
		} catch (Exception e) {
			// The stack trace fills the last message slot.
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			
			SecretVault.ERR_CAN_NOT_RETRIEVE.log(
					new Object[] { providerType.getName().getText(), secretId, e.getMessage(), sw.toString()});
			System.exit(1);
		}
	}
}
