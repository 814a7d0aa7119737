/*
 * Lists known Maven repositories, each with an HTTPS host, a plain HTTP host and a base path, and
 * builds a repository's base URL for either protocol.
 */
package MITI.bridges.maven;

import java.net.MalformedURLException;
import java.net.URL;

public enum MavenRepository {
	/** Confluent repository **/
	CONFLUENT("packages.confluent.io", "packages.confluent.io", "/maven/"),
	
	/** Default maven repository (https://repo.maven.apache.org/)  **/
	DEFAULT("repo.maven.apache.org", "insecure.repo1.maven.org", "/maven2/"),
	
	/** JumpMind's repository **/
	JUMPMIND("maven.jumpmind.com", "maven.jumpmind.com", "/repo/"),
	
	/** MapR repository **/
	MAPR("repository.mapr.com", "repository.mapr.com", "/nexus/content/groups/mapr-public/releases/");
	
	private String httpsHost;
	private String httpHost;
	private String path;
 
	MavenRepository(String httpsHost, String httpHost, String path) {
		this.httpsHost = httpsHost;
		this.httpHost = httpHost;
		this.path = path;
	}
	
	/**
	 * Joins protocol, the matching host and the path; every shown path ends in a slash, so
	 * artifact paths can be appended directly.
	 */
	public String getStringUrl(boolean secure) {
		return (secure ? "https" : "http") + "://" + (secure ? this.httpsHost : this.httpHost) + this.path; 
	}
	
	public URL getUrl(boolean secure) throws MalformedURLException {
		return new URL((secure ? "https" : "http"), (secure ? this.httpsHost : this.httpHost), this.path);
	}
}
