/*
 * Installs a process-wide default Authenticator for SOCKS proxies. It does so only when the given
 * bridge option holds a -java.parameters entry that sets -Djava.net.socks.username. The password
 * is read from -Djava.net.socks.password in the same entry and may be absent. Because
 * Authenticator.setDefault is global, whichever of this call and the HTTP proxy authenticator that
 * ClassPath installs runs last replaces the other.
 */
package MITI.bridges.javabridge;

import MITI.MIRException;
import MITI.util.Exec;
import MITI.util.MiscParams;
import MITI.util.text.BridgeOptionLiteral;

import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.util.Map;

public class SocksProxyUtil {

    public static void configureSocksProxy(final BridgeOptions options, final BridgeOptionLiteral bridgeOption) throws MIRException {
        // The option value is parsed as miscellaneous parameters, and its -java.parameters entry
        // is then split into pairs keyed with the "-D" prefix kept.
        final String java_parameters = MiscParams.parse(options.getValue(bridgeOption,false)).getValue("-java.parameters");
        if (java_parameters != null && !java_parameters.isEmpty()) {
            final Map<String,String> envVars = Exec.getEnvVars(java_parameters);
            final String proxyUser = envVars.get("-Djava.net.socks.username");
            final String proxyPass = envVars.get("-Djava.net.socks.password");
            // Without a user name nothing is installed, so any existing default authenticator
            // stays in effect.
            if (proxyUser != null && !proxyUser.isEmpty()) {
                Authenticator.setDefault(new ProxyAuth(proxyUser, proxyPass));
            }
        }
    }


    /**
     * Returns the credentials to SOCKS proxy requests only, whatever the host; any other request
     * gets null.
     */
    private static class ProxyAuth extends Authenticator {

        private PasswordAuthentication auth;

        private ProxyAuth(String user, String password) {
            // A missing password becomes an empty char array, so the user name is still sent.
            auth = new PasswordAuthentication(user, (password == null) ? new char[] {} : password.toCharArray());
        }

        @Override
        protected PasswordAuthentication getPasswordAuthentication() {
            // The JDK asks for SOCKS credentials with the protocol "SOCKS5" and the SERVER type.
            return "SOCKS5".equals(getRequestingProtocol()) ? auth : null;
        }
    }

}
