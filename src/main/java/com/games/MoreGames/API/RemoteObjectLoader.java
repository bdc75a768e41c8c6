package com.games.MoreGames.API;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class RemoteObjectLoader {
	/**
	 * Loads a remote serialized object
	 * @param pURL The URL to get the remote object from
	 * @return The unserialized object or null if anything goes wrong
	 */
	public static final Object loadObject(String pURL) {
		return loadObject(pURL, null);
	}
	
	/**
	 * Loads a remote serialized object
	 * @param pURL The URL to get the remote object from
	 * @param pPOSTParameters The POST parameters to be transmitted
	 * @return The unserialized object or null if anything goes wrong
	 */
	@SuppressWarnings("unchecked")
	public static final Object loadObject(String pURL, HashMap pPOSTParameters) {
		ObjectInputStream objectInputStream = null;
		InputStream inputStream = null;
		Object newObject = null;
		try {
			inputStream = openPostStream(pURL, pPOSTParameters);
			objectInputStream = new ObjectInputStream(inputStream) {
				// Only what the ads server sends is read: the config (a String) and a house ad.
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					if (!desc.getName().equals(AdItem.class.getName()) && !desc.getName().equals("[B"))
						throw new InvalidClassException(desc.getName(), "not an ads server object");
					return super.resolveClass(desc);
				}
			};
			newObject = objectInputStream.readObject();
			objectInputStream.close();
		}
		 catch (ClassNotFoundException e) { newObject = null; } 
		 catch (IOException e) { newObject = null; } 
		 catch (NullPointerException e) { newObject = null; }
		 finally {
			try { if (inputStream != null) inputStream.close(); } catch (IOException e) { }
		 }
		return newObject;
	}
	 
	/**
	 * Open a connection to the given URL and transmit the given POST parameters
	 * @param pURL The URL to connect to
	 * @param pPOSTParameters The parameters to be transmitted
	 * @return The InputStream from the connection, or null on failure
	 */
	private static final InputStream openPostStream(String pURL, HashMap pPOSTParameters) {
		try {
			HttpURLConnection urlConnection = (HttpURLConnection) new URL(pURL).openConnection();
			urlConnection.setRequestProperty( "User-Agent", "Mozilla/5.0" );
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			urlConnection.setRequestMethod("POST");
			if(pPOSTParameters != null && pPOSTParameters.isEmpty() == false) {
					StringBuffer postParams = new StringBuffer();
					for(Object postKey : pPOSTParameters.keySet()) 
						postParams.append("&").append((String) postKey).append("=").append((String) pPOSTParameters.get(postKey)); 
					postParams.deleteCharAt(0);
					urlConnection.getOutputStream().write(postParams.toString().getBytes("UTF-8"));
					urlConnection.getOutputStream().close();
			}
			return urlConnection.getInputStream();
		} catch (IOException e) { 
			return null;
		}
	}	 
}
