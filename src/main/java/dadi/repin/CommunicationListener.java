package dadi.repin;

/**
 * Interface used to pass the result of a server request back to the caller.
 */
public interface CommunicationListener {

	/**
	 * Method to be implemented by caller to get notifications of the
	 * operation on Web Server.
	 *
	 * @param requestType
	 *            1 for an ads on ui request, 2 for an ADT request.
	 * @param requestStatus
	 *            status of the request; 0 when processed by the server.
	 * @param serverResponse
	 *            containing the Data processed from the server.
	 */
	void communicationDone(int requestType, int requestStatus,
                           Object serverResponse);
}
