package MITI.bridges.cloudidentity;

import java.io.StringReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Set;

import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;
import org.yaml.snakeyaml.nodes.MappingNode;
import org.yaml.snakeyaml.nodes.Node;
import org.yaml.snakeyaml.nodes.NodeTuple;
import org.yaml.snakeyaml.nodes.ScalarNode;
import org.yaml.snakeyaml.nodes.SequenceNode;
import org.yaml.snakeyaml.nodes.Tag;

/**
 * Class to facilitate a Gaia-X CloudIdentityToken.
 * <p>
 * The CloudIdentityToken is provided in the form of an expandable list where each platform resource is declared as a key.
 * The list MAY have specific platform resources, like temporary credentials.
 * <p>
 * EXAMPLE GCP:
 * AccessToken: string
 * Expire: string
 * ProjectId: string
 * <p>
 * EXAMPLE AWS:
 * AccessKeyId: string
 * Expiration: string
 * SecretAccessKey: string
 * SessionToken: string
 */
public class CloudIdentityToken {

  /**
   * Enum to describe all possible credentials attributes for GCP and AWS.
   */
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
      return this.name;
    }
  }

  /**
   * The Credential class tag lets the enum keys written by serializeTo pass the check.
   */
  private static final Set<Tag> ALLOWED_TAGS = new HashSet<Tag>(Arrays.asList(
      Tag.STR, Tag.INT, Tag.FLOAT, Tag.BOOL, Tag.NULL, Tag.BINARY, Tag.TIMESTAMP,
      Tag.MAP, Tag.SEQ, Tag.SET, Tag.OMAP, Tag.PAIRS, Tag.MERGE,
      new Tag(Credential.class)));

  private LinkedHashMap<Credential, String> credentials;

  /**
   * Default constructor to make sure, that the underlying "credentials" map is initialized.
   */
  public CloudIdentityToken() {
    this.credentials = new LinkedHashMap<Credential, String>();
  }

  /**
   * Creates a token from its YAML representation. Keys are the getName() labels of the documented
   * form, such as AccessToken, or the enum constant names, such as ACCESS_TOKEN, that serializeTo
   * writes; an unknown key makes valueOf throw IllegalArgumentException. A root that is not a
   * mapping, including empty input, leaves the map empty, and non-scalar keys are skipped.
   *
   * @param yaml The YAML representation.
   */
  public CloudIdentityToken(String yaml) {
    LoaderOptions options = new LoaderOptions();
    // Global tags are refused unless ALLOWED_TAGS holds them, as the Credential keys of serializeTo.
    options.setTagInspector(ALLOWED_TAGS::contains);
    // Composing builds only the node tree without constructing objects, so any tag outside
    // ALLOWED_TAGS aborts with a YAMLException before a value is read.
    Node root = new Yaml(options).compose(new StringReader(yaml));
    checkTags(root, Collections.newSetFromMap(new IdentityHashMap<Node, Boolean>()));
    this.credentials = new LinkedHashMap<Credential, String>();
    if (root instanceof MappingNode) {
      for (NodeTuple tuple : ((MappingNode) root).getValue()) {
        if (tuple.getKeyNode() instanceof ScalarNode) {
          String key = ((ScalarNode) tuple.getKeyNode()).getValue();
          Credential credential = null;
          for (Credential label : Credential.values())
            if (label.getName().equals(key))
              credential = label;
          if (credential == null)
            credential = Credential.valueOf(key);
          this.credentials.put(credential, scalarValue(tuple.getValueNode()));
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

  private static void checkTags(Node node, Set<Node> visited) {
    // Aliases can reach the same node repeatedly or in a cycle, so the identity set checks each
    // node once and lets the walk end. A null node comes from empty input.
    if (node == null || !visited.add(node))
      return;
    if (!ALLOWED_TAGS.contains(node.getTag()))
      throw new YAMLException("Unsupported tag in token: " + node.getTag());
    if (node instanceof MappingNode) {
      for (NodeTuple tuple : ((MappingNode) node).getValue()) {
        checkTags(tuple.getKeyNode(), visited);
        checkTags(tuple.getValueNode(), visited);
      }
    } else if (node instanceof SequenceNode) {
      for (Node item : ((SequenceNode) node).getValue())
        checkTags(item, visited);
    }
  }

  /**
   * Returns the map itself, so changes made through it affect this token.
   */
  public LinkedHashMap<Credential, String> getCredentials() {
    return this.credentials;
  }

  public void setCredentials(LinkedHashMap<Credential, String> credentials) {
    this.credentials = credentials;
  }

  /**
   * Returns this so puts can be chained.
   */
  public CloudIdentityToken putCredentials(Credential credential, String value) {
    this.credentials.put(credential, value);
    return this;
  }

  public String getCredentials(Credential credential) {
    return this.credentials.get(credential);
  }

  /**
   * Serializes the credentials map.
   *
   * @return YAML representation of this object.
   */
  public String serializeTo() {
    return new Yaml().dumpAsMap(this.credentials);
  }
}
