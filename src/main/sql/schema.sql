-- Tables of the app's web server (MySQL), with the columns that the app's SQL uses.
CREATE TABLE login (
    id INT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(100),
    mobile VARCHAR(20),
    address VARCHAR(255),
    village VARCHAR(100)
);

CREATE TABLE item (
    id INT AUTO_INCREMENT PRIMARY KEY,
    type INT,
    name VARCHAR(100),
    pic VARCHAR(100),
    description VARCHAR(1000),
    quantity VARCHAR(50),
    rate VARCHAR(50),
    customer INT,
    state VARCHAR(100),
    district VARCHAR(100),
    taluka VARCHAR(100),
    deadtime DATE,
    timestamp TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
    category INT
);
