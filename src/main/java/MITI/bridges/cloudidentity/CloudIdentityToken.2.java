package MITI.bridges.cloudidentity;

import java.io.StringReader;
import java.util.LinkedHashMap;

import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.nodes.MappingNode;
import org.yaml.snakeyaml.nodes.Node;
import org.yaml.snakeyaml.nodes.NodeTuple;
import org.yaml.snakeyaml.nodes.ScalarNode;
import org.yaml.snakeyaml.nodes.Tag;

public class CloudIdentityToken {

    public enum Credential {

        ACCESS_TOKEN("AccessToken"),
        EXPIRE("Expire"),
        PROJECT_ID("ProjectId"),
        ACCESS_KEY_ID("AccessKeyId"),
        SECRET_ACCESS_KEY("SecretAccessKey"),
        SESSION_TOKEN("SessionToken"),
        EXPIRATION("Expiration");

        private String name;

        Credential(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private LinkedHashMap<Credential, String> credentials;

    public CloudIdentityToken() {
        credentials = new LinkedHashMap<>();
    }

    /**
     * Keys must be the enum constant names, such as ACCESS_TOKEN, not the getName() labels. An
     * unknown key makes valueOf throw IllegalArgumentException. A root that is not a mapping,
     * including empty input, leaves the map empty, and non-scalar keys are skipped.
     */
    public CloudIdentityToken(String yaml) {
        credentials = new LinkedHashMap<>();
        Node root = new Yaml().compose(new StringReader(yaml));
        if (root instanceof MappingNode) {
            for (NodeTuple tuple : ((MappingNode) root).getValue()) {
                if (tuple.getKeyNode() instanceof ScalarNode) {
                    Credential credential = Credential.valueOf(((ScalarNode) tuple.getKeyNode()).getValue());
                    credentials.put(credential, scalarValue(tuple.getValueNode()));
                }
            }
        }
    }

    /**
     * A null-tagged scalar, a sequence or a mapping value becomes null, so a key that is present
     * can still map to null.
     */
    private static String scalarValue(Node node) {
        if (node instanceof ScalarNode && !Tag.NULL.equals(node.getTag())) {
            return ((ScalarNode) node).getValue();
        }
        return null;
    }

    /**
     * Returns the live map, so changes made through it also show up in serializeTo.
     */
    public LinkedHashMap<Credential, String> getCredentials() {
        return this.credentials;
    }

    public void setCredentials(LinkedHashMap<Credential, String> credentials) {
        this.credentials = credentials;
    }

    public CloudIdentityToken putCredentials(Credential credential, String value) {
        credentials.put(credential, value);
        return this;
    }

    public String getCredentials(Credential credential) {
        return this.credentials.get(credential);
    }

    public String serializeTo() {
        return new Yaml().dumpAsMap(credentials);
    }

}
