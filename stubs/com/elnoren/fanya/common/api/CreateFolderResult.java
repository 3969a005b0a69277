// Stand-in for the maker's course platform (com.elnoren.fanya.common.api): the answer to a create-folder request.
package com.elnoren.fanya.common.api;

public class CreateFolderResult {

    public boolean success;
    /** The server's message, shown when the folder was not made. */
    public String message;

    public CreateFolderResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }
}
